package app.api;

import com.galnovo.common.http.HttpCallback;

import network.HttpResponseHandler;

/** The answer of a JSON request ("eas/…" paths) handed to an HttpCallback, as HttpResponseHandler does. */
public class JsonRequestCallback extends HttpResponseHandler {
    public JsonRequestCallback(HttpCallback callback) {
        super(callback);
    }
}
