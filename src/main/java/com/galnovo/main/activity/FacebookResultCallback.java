package com.galnovo.main.activity;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import app.ToastUtil;
import app.res2.StringRes;

/**
 * The result of the Facebook sign-in started on the sign-in screen: with an access token the
 * app's own third-party sign-in follows; a cancel or an error closes the loading dialog.
 */
public class FacebookResultCallback implements FacebookCallback<LoginResult> {
    public final LoginActivityV2 activity;

    public FacebookResultCallback(LoginActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        AccessToken token = result.getAccessToken();
        LoginActivityV2.requestThirdLogin(activity, token.getUserId(), token.getToken(), "");
    }

    @Override
    public void onCancel() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(FacebookException error) {
        activity.dismissLoadingDialog();
        ToastUtil.show(activity.getString(StringRes.login_failed_tip));
    }
}
