/*
 * Shows the result of a report request from MatchRecordActivity as a toast.
 */
package app.callback;

import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MatchRecordActivity;

import app.ToastUtil;
import app.res2.StringRes;

import org.jetbrains.annotations.Nullable;

/**
 * Use: {@link com.galnovo.main.activity.MatchRecordActivity}
 * To handle the response of the report request.
 */
public class MatchReportCallback extends NoArrayDataHttpCallback {
    public final MatchRecordActivity activity;

    public MatchReportCallback(MatchRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, @Nullable String info) {
        // No toast appears once the activity is finishing. Code 0 shows the fixed success tip, and
        // any other code shows the server's msg.
        if (!activity.isFinishing()) {
            if (code == 0) {
                ToastUtil.showMessageRes(StringRes.report_success_tips);
            } else {
                ToastUtil.showMessage(msg);
            }
        }
    }
}
