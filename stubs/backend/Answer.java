// Stand-in for the app's HTTP backend (the real one can't be had here): the answer of one service call.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The inner part of an answer: code 0 on success, info always a JSON array of objects. */
public final class Answer {
    public final int code;
    public final String msg;
    public final JSONArray info;

    private Answer(int code, String msg, JSONArray info) {
        this.code = code;
        this.msg = msg;
        this.info = info;
    }

    public static Answer ok(String msg, Object... items) {
        JSONArray info = new JSONArray();
        for (Object item : items) {
            info.add(item);
        }
        return new Answer(0, msg, info);
    }

    public static Answer list(String msg, JSONArray info) {
        return new Answer(0, msg, info);
    }

    public static Answer error(int code, String msg) {
        return new Answer(code, msg, new JSONArray());
    }

    /** The whole body: {"ret":200,"msg":"","data":{"code":C,"msg":"M","info":[...]}}. */
    public String toJson() {
        JSONObject data = new JSONObject(true);
        data.put("code", code);
        data.put("msg", msg);
        data.put("info", info);
        JSONObject body = new JSONObject(true);
        body.put("ret", 200);
        body.put("msg", "");
        body.put("data", data);
        return body.toJSONString();
    }
}
