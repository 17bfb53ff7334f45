/*
 * Handles the report-options reply for UserHomeActivityV3. On code 0 it parses the data into
 * ReportOptionsBeanV2, stores it in CommonAppConfig under key 6, and refreshes secondReportDialog
 * when it is added and the activity is not finishing. onFinish clears isReportOptionsRequested.
 */
package app.callback;

import app.config.CommonAppConfig;
import app.dialog.ReportDialog;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.jetbrains.annotations.Nullable;

public final class UserHomeReportCacheCallback extends NoArrayDataHttpCallback {

    public final UserHomeActivityV3 activity;

    public UserHomeReportCacheCallback(UserHomeActivityV3 userhomeActivityV3) {
        this.activity = userhomeActivityV3;
    }

    @Override
    public void onSuccess(int i, @Nullable String str, @Nullable String str2) {
        if (i == 0) {
            // The options are stored before any activity check, so they are kept even if the page
            // is closing.
            CommonAppConfig.getInstance().setReportOptions(6, JSON.parseObject(str2, ReportOptionsBeanV2.class));
            final UserHomeActivityV3 userhomeActivityV3 = this.activity;
            // All three conditions must hold; a missing or detached dialog is left alone.
            if (!userhomeActivityV3.isFinishing() && userhomeActivityV3.secondReportDialog != null && true == userhomeActivityV3.secondReportDialog.isAdded()) {
                final ReportDialog reportDialog = userhomeActivityV3.secondReportDialog;
                if (reportDialog != null) {
                    reportDialog.refreshOptions();
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The flag is cleared after the superclass's onFinish has run.
        this.activity.isReportOptionsRequested = false;
    }
}
