/*
 * Implements every method of the OkGo Callback interface with an empty body, so a subclass
 * overrides only the hooks it needs. convertResponse returns null without reading the okhttp
 * response.
 */
package net.melsatia;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class DefaultCallback implements Callback {
    @Override
    public void onStart(Request request) {

    }

    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onError(Response response) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCacheSuccess(Response response) {

    }

    @Override
    public void uploadProgress(Progress progress) {

    }

    @Override
    public void downloadProgress(Progress progress) {

    }

    @Override
    public Object convertResponse(okhttp3.Response response) {
        return null;
    }
}
