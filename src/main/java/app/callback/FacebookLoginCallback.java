/*
 * Receives the server reply to a Facebook login. Replies go to LoginActivityV2.onLoginResult
 * tagged "Facebook". Errors are reported as a stat event, close the loading dialog and show the
 * error text.
 */
package app.callback;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.LoginActivityV2;

import app.ToastUtil;
import report.EventReporter;
import stats.PageStatEvent;

public class FacebookLoginCallback extends HttpCallback {
    public final LoginActivityV2 activity;

    public FacebookLoginCallback(LoginActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Every code, success or not, is left to onLoginResult to sort out.
        LoginActivityV2.onLoginResult(this.activity, code, msg, info, "Facebook");
    }

    @Override
    public void onError(String s) {
        super.onError(s);
        EventReporter.report(new PageStatEvent("01010000000", "Facebook", 0));
        int defaultValue = LoginActivityV2.ZERO;
        this.activity.dismissLoadingDialog();
        ToastUtil.show(s);
    }
}
