/*
 * Shows the outcome of a comment report. Code 0 gives a success toast and any other code toasts
 * the server's message; nothing is shown once the activity is null or finishing.
 */
package app.feed;

import android.app.Activity;

import app.ToastUtil;
import app.res2.StringRes;
import com.galnovo.common.http.NoArrayDataHttpCallback;

import org.jetbrains.annotations.Nullable;

public final class ReportResultCallback extends NoArrayDataHttpCallback {
    public final CommentDialogFragment page;

    public ReportResultCallback(CommentDialogFragment commentDialogFragment) {
        this.page = commentDialogFragment;
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onSuccess(int i, @Nullable String str, @Nullable String str2) {
        Activity activity = this.page.getActivity();
        if (activity != null && true != activity.isFinishing()) {
            // Only code 0 counts as success.
            if (i == 0) {
                ToastUtil.showRes(StringRes.report_success_tips);
            } else {
                ToastUtil.showText(str);
            }
        }
    }
}
