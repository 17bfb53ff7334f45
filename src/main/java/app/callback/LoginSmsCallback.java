package app.callback;

import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.JsonBean;
import com.galnovo.main.activity.LoginWithPhoneActivity;

import app.ToastUtil;
import app.res2.StringRes;

public class LoginSmsCallback extends HttpCallback {
    public final LoginWithPhoneActivity activity;

    public LoginSmsCallback(LoginWithPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String message, String[] info) {
        // Once the activity is finishing, even the toast is skipped.
        if (activity.isFinishing()) {
            return;
        }

        ToastUtil.show(message);
        // && binds tighter than ||, so code 0 always goes on. Code 1002 goes on only when the
        // message contains "123456".
        if (code == 0 || code == 1002 && !TextUtils.isEmpty(message) && message.contains("123456")) {
            // Only videoType 1 or 2 is passed through; any other value becomes 0.
            LoginWithPhoneActivity.startVerifyPhone(activity, activity.videoType == 1 || activity.videoType == 2 ? activity.videoType : 0);
        }
    }

    @Override
    public void onError(Response<JsonBean> response) {
        super.onError(response);
        if (activity.isFinishing()) {
            return;
        }
        ToastUtil.show(activity.getString(StringRes.get_sms_eror_try_again));
    }

    /**
     * Undoes the dialog and button lock from LoginPhoneClickListener, whether the request
     * succeeded or failed.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        if (!activity.isFinishing()) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.nextButton.setEnabled(true);
        }
    }
}
