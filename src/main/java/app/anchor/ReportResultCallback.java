/*
 * Shows the outcome of a report submission: a success toast for code 0, or else the server message
 * as a toast. Nothing is shown once the fragment's activity is null or finishing.
 */
package app.anchor;

import android.app.Activity;

import app.ToastUtil;
import app.res3.ResStrings;

import com.galnovo.common.http.NoArrayDataHttpCallback;

import org.jetbrains.annotations.Nullable;

public final class ReportResultCallback extends NoArrayDataHttpCallback {

    public final BasePlayAndPushFragment callFragment;

    public ReportResultCallback(BasePlayAndPushFragment fragment) {
        super();
        callFragment = fragment;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        Activity activity = callFragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (code == 0) {
                ToastUtil.showRes(ResStrings.report_success_tips);
            } else {
                ToastUtil.showText(msg);
            }
        }
    }
}
