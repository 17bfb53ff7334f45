/*
 * Shows a toast with the outcome of a report request on a match screen. It uses a fixed success
 * text on code 0 and the server message otherwise, and does nothing once the screen is finishing.
 */
package app.callback;

import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MatchBaseActivity;

import org.jetbrains.annotations.Nullable;

import app.ToastUtil;
import res.StringRes;

public final class ReportResultCallback extends NoArrayDataHttpCallback {
    public final MatchBaseActivity activity;

    public ReportResultCallback(MatchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        if (activity.isFinishing()) return;
        if (code == 0) {
            ToastUtil.show(StringRes.report_success_tips);
        } else {
            ToastUtil.show(msg);
        }
    }
}
