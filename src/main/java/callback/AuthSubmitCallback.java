package callback;

import android.app.Dialog;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.AuthActivity;

import app.ToastUtil;

/**
 * The answer to the authentication form (Auth.setAuth): the backend's message is shown; once it
 * is accepted the form closes.
 */
public class AuthSubmitCallback extends HttpCallback {
    public final AuthActivity activity;

    public AuthSubmitCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        dismissLoading();
        ToastUtil.show(msg);
        if (code == 0 && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onError() {
        dismissLoading();
    }

    private void dismissLoading() {
        Dialog loading = activity.loadingDialog;
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }
}
