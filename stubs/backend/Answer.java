// Stand-in for the app's HTTP backend (the real one can't be had here): the answer of one service call.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The inner part of an answer: code 0 on success, info a JSON array of objects (or one object, see object()). */
public final class Answer {
    public final int code;
    public final String msg;
    public final JSONArray info;
    /** Set instead of info for services whose info is one object (the app's NoArrayData calls). */
    public final JSONObject object;

    private Answer(int code, String msg, JSONArray info) {
        this(code, msg, info, null);
    }

    private Answer(int code, String msg, JSONArray info, JSONObject object) {
        this.code = code;
        this.msg = msg;
        this.info = info;
        this.object = object;
    }

    /** A success whose info is the object itself, not a list. */
    public static Answer object(String msg, JSONObject info) {
        return new Answer(0, msg, new JSONArray(), info);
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
        data.put("info", object != null ? object : info);
        JSONObject body = new JSONObject(true);
        body.put("ret", 200);
        body.put("msg", "");
        body.put("data", data);
        return body.toJSONString();
    }
}
