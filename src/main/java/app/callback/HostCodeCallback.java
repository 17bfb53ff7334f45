package app.callback;

import android.app.Activity;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;

import app.ToastUtil;

/**
 * The answer to a host's phone verification (Login.VerifyCode): on success the server's message is
 * shown and the code screen closes; otherwise the message is shown and the code can be typed again.
 */
public class HostCodeCallback extends HttpCallback {
    public final LoginVerifyPhoneActivity activity;

    public HostCodeCallback(LoginVerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtil.show(msg);
        if (code == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (activity.verifyCodeView != null) {
            activity.verifyCodeView.clear();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoginVerifyPhoneActivity.dismissLoadingDialog(activity);
    }
}
