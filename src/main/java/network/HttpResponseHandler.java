package network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.JsonBean;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Hands the answer of a JSON request (the backend's "eas/…" paths, which answer
 * {"code", "msg", "data"}) to an HttpCallback as code, message and info = [data as JSON text]
 * (no info when data is absent). Failures go to the callback's onError.
 */
public class HttpResponseHandler extends AbsCallback<JsonBean> {
    private final HttpCallback callback;

    public HttpResponseHandler(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return parse(response.body().string());
    }

    /** Reads {"code","msg","data"}; anything else is a JSONException. */
    public static JsonBean parse(String body) {
        JSONObject obj = JSON.parseObject(body);
        if (obj == null || !obj.containsKey("code")) {
            throw new JSONException("not a JSON answer: " + body);
        }
        JsonBean bean = new JsonBean();
        bean.setCode(obj.getIntValue("code"));
        bean.setMsg(obj.getString("msg"));
        Object data = obj.get("data");
        bean.setInfo(data == null ? new String[0]
                : new String[]{data instanceof String ? (String) data : JSON.toJSONString(data)});
        return bean;
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        callback.onStart(request);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        callback.onSuccess(response);
    }

    @Override
    public void onError(Response<JsonBean> response) {
        callback.onError(response);
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
