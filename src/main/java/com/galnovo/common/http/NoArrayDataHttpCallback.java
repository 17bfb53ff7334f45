package com.galnovo.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * Callback of a backend request whose info is handed on whole: onSuccess gets code, message and
 * the info as JSON text. Code 700 means the session has expired.
 */
public abstract class NoArrayDataHttpCallback extends AbsCallback<NoArrayBean> {
    /** The screen that asked, or null; while a request for a screen runs, a loading dialog shows. */
    private final android.content.Context context;
    private android.app.Dialog loadingDialog;

    public NoArrayDataHttpCallback() {
        this(null);
    }

    public NoArrayDataHttpCallback(android.content.Context context) {
        this.context = context;
    }

    @Override
    public void onStart(com.lzy.okgo.request.base.Request request) {
        if (context instanceof android.app.Activity && !((android.app.Activity) context).isFinishing()) {
            loadingDialog = com.galnovo.common.utils.DialogUitl.loadingDialog(context);
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public abstract void onSuccess(int code, String msg, String data);

    @Override
    public NoArrayBean convertResponse(okhttp3.Response response) throws Throwable {
        return parse(response.body().string());
    }

    /** Reads a backend answer; a "ret" other than 200 becomes a JSONException. */
    public static NoArrayBean parse(String body) {
        JSONObject obj = JSON.parseObject(body);
        if (obj == null || obj.getIntValue("ret") != 200) {
            throw new JSONException("server error: " + (obj == null ? body : obj.getString("msg")));
        }
        JSONObject data = obj.getJSONObject("data");
        NoArrayBean bean = new NoArrayBean();
        bean.setCode(data.getIntValue("code"));
        bean.setMsg(data.getString("msg"));
        Object info = data.get("info");
        bean.setData(info == null || info instanceof String ? (String) info : JSON.toJSONString(info));
        return bean;
    }

    @Override
    public void onSuccess(Response<NoArrayBean> response) {
        NoArrayBean bean = response.body();
        if (bean.getCode() == 700) {
            app.AppRouter.openLoginInvalid(bean.getMsg());
            return;
        }
        onSuccess(bean.getCode(), bean.getMsg(), bean.getData());
    }

    @Override
    public void onError(Response<NoArrayBean> response) {
        onError();
    }

    public void onError() {
    }
}
