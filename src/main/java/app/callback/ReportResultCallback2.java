/*
 * Shows the outcome of a user report on the user home screen. Code 0 shows the localized success
 * tip; any other code shows the server message.
 */
package app.callback;

import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.UserHomeActivityV3;

import app.ToastUtil;
import app.res2.StringRes;

import org.jetbrains.annotations.Nullable;

public final class ReportResultCallback2 extends NoArrayDataHttpCallback {
    public final UserHomeActivityV3 activity;

    public ReportResultCallback2(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        // Toasts are skipped once the activity is finishing.
        if (!this.activity.isFinishing()) {
            if (code == 0) {
                ToastUtil.showToast(StringRes.report_success_tips);
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }
}
