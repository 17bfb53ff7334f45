/*
 * Handles the reply to a request for a phone login code. On code 0 it disables the get-code button
 * and sends message 0 to the countdown handler.
 */
package app.callback;

import android.text.TextUtils;

import app.ToastUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.LoginPhoneActivity;

public class LoginPhoneCodeCallback extends HttpCallback {
    public final LoginPhoneActivity activity;

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            if (activity.getCodeButton != null) {
                activity.getCodeButton.setEnabled(false);
            }
            if (activity.countdownHandler != null) {
                activity.countdownHandler.sendEmptyMessage(0);
            }
            // On code 0 the message is shown only if it is non-empty and contains "123456". For
            // any other code the message is always shown.
            if (TextUtils.isEmpty(msg)) {
                return;
            } else if (!msg.contains("123456")) {
                return;
            }
        }
        ToastUtil.show(msg);
    }

    public LoginPhoneCodeCallback(LoginPhoneActivity loginPhoneActivity) {
        this.activity = loginPhoneActivity;
    }
}
