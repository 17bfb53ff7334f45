/*
 * Loads report options for the play-and-push fragment. Code 0 parses the info string into
 * ReportOptionsBeanV2 and, if the report dialog is currently added to a live activity, refreshes
 * its options. After the base finish handling, onFinish always clears mReportRequested, whatever
 * the result.
 */
package app.anchor;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;

import org.jetbrains.annotations.Nullable;

public final class ReportOptionsCallback extends NoArrayDataHttpCallback {

    public final BasePlayAndPushFragment callFragment;

    public ReportOptionsCallback(BasePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callFragment.mReportRequested = false;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        if (code == 0) {
            // The options are stored before the UI checks, so they are kept even when no dialog is
            // open. A nonzero code leaves the previous options in place.
            callFragment.mReportOptions = JSON.parseObject(info, ReportOptionsBeanV2.class);
            Activity activity = callFragment.getActivity();
            if (activity != null && !activity.isFinishing() && callFragment.mReportDialog != null && true == callFragment.mReportDialog.isAdded()) {
                if (callFragment.mReportDialog != null) {
                    callFragment.mReportDialog.refreshOptions();
                }
            }
        }
    }
}
