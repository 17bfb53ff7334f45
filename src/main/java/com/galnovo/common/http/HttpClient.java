package com.galnovo.common.http;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import app.config.CommonAppConfig;

/**
 * Builds the app's backend requests. Service calls go to HOST/api/public/?service=NAME, with the
 * tag used to cancel them; JSON calls post to HOST/PATH.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Switches the running client to API host number 1, 2 or 3 (developer back door). Host 1 is
     * the configured "api.host"; 2 and 3 are the settings "api.host.2" / "api.host.3" and fall
     * back to host 1 when not set.
     */
    public void setHost(int which) {
        String first = System.getProperty("api.host", "http://127.0.0.1:8088");
        String host = which == 1 ? first : System.getProperty("api.host." + which, first);
        CommonAppConfig.HOST = host;
    }

    private String serviceUrl(String service) {
        return CommonAppConfig.HOST + "/api/public/?service=" + service;
    }

    public GetRequest<JsonBean> get(String service, String tag) {
        return new GetRequest<JsonBean>(serviceUrl(service)).tag(tag);
    }

    public PostRequest<JsonBean> post(String service, String tag) {
        return new PostRequest<JsonBean>(serviceUrl(service)).tag(tag);
    }

    public GetRequest<NoArrayBean> getNoArrayData(String service, String tag) {
        return new GetRequest<NoArrayBean>(serviceUrl(service)).tag(tag);
    }

    public PostRequest<NoArrayBean> noArrayDataPost(String service, String tag) {
        return new PostRequest<NoArrayBean>(serviceUrl(service)).tag(tag);
    }

    /** The signed-in user's service calls: uid and token ride along. */
    public GetRequest<JsonBean> signedGet(String service, String tag) {
        return signed(get(service, tag));
    }

    public PostRequest<JsonBean> signedPost(String service, String tag) {
        return signed(post(service, tag));
    }

    public GetRequest<NoArrayBean> signedGetNoArrayData(String service, String tag) {
        return signed(getNoArrayData(service, tag));
    }

    public PostRequest<NoArrayBean> signedNoArrayDataPost(String service, String tag) {
        return signed(noArrayDataPost(service, tag));
    }

    private static <R extends Request<?, R>> R signed(R request) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        return request.params("uid", config.getUid()).params("token", config.getToken());
    }

    public PostRequest<JsonBean> postJson(String path, JSONObject body) {
        return new PostRequest<JsonBean>(CommonAppConfig.HOST + "/" + path).upJson(body.toJSONString());
    }

    public PostRequest<JsonBean> postJson(String path, org.json.JSONObject body) {
        return new PostRequest<JsonBean>(CommonAppConfig.HOST + "/" + path).upJson(body.toString());
    }

    /** A JSON post to HOST/PATH whose reply is handed on whole (code, msg, info as text). */
    public PostRequest<NoArrayBean> postJsonRec(String path, org.json.JSONObject body) {
        return new PostRequest<NoArrayBean>(CommonAppConfig.HOST + "/" + path).upJson(body.toString());
    }

    public void cancel(String tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
