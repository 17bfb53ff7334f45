package com.galnovo.common.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of a backend request whose info is a list: parses {"ret","data":{"code","msg","info":[…]}}
 * and hands code, message and the info items (as JSON text) to onSuccess. Code 700 means the
 * session has expired.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    public Dialog loadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        return parse(response.body().string());
    }

    /** Reads a backend answer; a "ret" other than 200 becomes a JSONException. */
    public static JsonBean parse(String body) {
        JSONObject obj = JSON.parseObject(body);
        if (obj == null || obj.getIntValue("ret") != 200) {
            throw new JSONException("server error: " + (obj == null ? body : obj.getString("msg")));
        }
        JSONObject data = obj.getJSONObject("data");
        JsonBean bean = new JsonBean();
        bean.setCode(data.getIntValue("code"));
        bean.setMsg(data.getString("msg"));
        JSONArray info = data.getJSONArray("info");
        String[] items = new String[info == null ? 0 : info.size()];
        for (int i = 0; i < items.length; i++) {
            Object item = info.get(i);
            items[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
        }
        bean.setInfo(items);
        return bean;
    }

    @Override
    public void onStart(Request request) {
        if (showLoadingDialog()) {
            if (loadingDialog == null) {
                loadingDialog = createLoadingDialog();
            }
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean.getCode() == 700) {
            app.AppRouter.openLoginInvalid(bean.getMsg());
            return;
        }
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        String url = response.getRawCall() == null ? "" : response.getRawCall().request().url().toString();
        onError(url, response.getException());
    }

    public void onError(String url, Throwable throwable) {
        onError(HttpExceptionUtil.INSTANCE.getExceptionTypeMsg(throwable));
    }

    public void onError(String msg) {
        onError();
    }

    public void onError() {
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}
