/*
 * Wraps an OkGo callback so that each response is parsed into a NoArrayBean, a loading dialog
 * shows while the request runs, and outcomes are routed before a subclass sees them. onStart shows
 * the dialog, and onError and onFinish dismiss it. onSuccess either sends code 700 to the
 * login-invalid route or passes code, msg and data to the abstract onSuccess. The dialog is used
 * only when a Context was given, because showLoadingDialog checks that field.
 */
package com.galnovo.main.http;

import android.app.Dialog;
import android.content.Context;

import app.config.StringRes;
import app.AppRouter;
import app.ToastUtil;

import com.alibaba.fastjson.JSONException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.galnovo.common.http.NoArrayBean;
import com.galnovo.common.utils.DialogUitl;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import json.JsonParser;

import okhttp3.Response;

public abstract class NotifityGooglePayDataHttpCallback extends AbsCallback {

    /**
     * Created on the first onStart and reused for later requests that go through the same callback
     * instance.
     */
    public Dialog loadingDialog;
    public Context context;

    @Override
    public Object convertResponse(Response response) {
        // Runs on the response before onSuccess; whatever JsonParser returns becomes
        // response.body(), which onSuccess casts to NoArrayBean.
        return JsonParser.parse(response, NoArrayBean.class);
    }

    @Override
    public void onStart(Request request) {
        if (showLoadingDialog()) {
            if (loadingDialog == null) {
                loadingDialog = DialogUitl.loadingDialog(context);
            }
            loadingDialog.show();
        }
    }

    /**
     * Leaves context null, so showLoadingDialog is false and requests using this callback show no
     * dialog.
     */
    public NotifityGooglePayDataHttpCallback(){

    }

    /**
     * With a non-null context, onStart builds and shows the loading dialog for this callback.
     */
    public NotifityGooglePayDataHttpCallback(Context context) {
        this.context = context;
    }

    /**
     * 错误回调
     * 网络加载失败
     */
    @Override
    public void onError(com.lzy.okgo.model.Response response) {
        Throwable throwable = response.getException();
        throwable.getClass().toString();
        throwable.getMessage();
        // 判断一些常见出错信息
            if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException
                    || throwable instanceof UnknownServiceException || throwable instanceof SocketException) {
                ToastUtil.show(StringRes.load_failure);
            } else if (throwable instanceof JSONException){
                 ToastUtil.show(StringRes.load_failure);
            }
        // 消失Progress
        if (showLoadingDialog()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

    }

    @Override
    public void onFinish() {
        if (showLoadingDialog()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    public abstract void onSuccess(int code, String msg, String data);

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response response) {
        NoArrayBean httpData = (NoArrayBean) response.body();
        // A null body is ignored: neither the login route nor the subclass callback runs.
        if (httpData != null) {
            int code = httpData.getCode();
            // 700 marks an invalid login: the message goes to AppRouter and the subclass onSuccess
            // is not called.
            if (700 == code) {
                String msg  =  httpData.getMsg();
                AppRouter.openLoginInvalid(msg);
            } else {
                try {
                    String data = httpData.getData();
                    onSuccess(code, httpData.getMsg(), data);
                } catch (JSONException | ClassCastException e) {
                    String url = response.getRawCall().request().url().toString();
                    NoArrayBean httpData1 = (NoArrayBean) response.body();
                    int code1 = httpData1.getCode();
                    Object data1 = httpData1.getData();
                    Exception exception = new Exception("Proactively report:url=" + url + ";code=" + code1 + ";response=" + data1 + ";|" + e.getMessage(), e);
                    CrashReport.postCatchedException(exception);
                }
            }
        }
    }

    /**
     * Public and non-final, so a subclass may override it to suppress the dialog even when a
     * context is set.
     */
    public boolean showLoadingDialog() {
        return context != null;
    }
}
