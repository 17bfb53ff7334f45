/*
 * Handles the report-options reply for MatchBaseActivity. On code 0 it parses the data into
 * ReportOptionsBeanV2, stores it in CommonAppConfig under key 8, and refreshes the report dialog
 * if that dialog is currently added. onFinish clears reportOptionsLoading.
 */
package app.callback;

import app.config.CommonAppConfig;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MatchBaseActivity;

import org.jetbrains.annotations.Nullable;

public final class MatchBaseReportCallback extends NoArrayDataHttpCallback {

    public final MatchBaseActivity activity;

    public MatchBaseReportCallback(MatchBaseActivity matchBaseActivity) {
        this.activity = matchBaseActivity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String data) {
        if (code == 0) {
            // The options are stored before the finishing check, so they are kept even while the
            // activity is closing.
            CommonAppConfig.getInstance().setReportOptions(8, JSON.parseObject(data, ReportOptionsBeanV2.class));
            MatchBaseActivity matchBaseActivity = this.activity;
            if (!matchBaseActivity.isFinishing()) {
                // Only a dialog that is added is refreshed; a missing or detached dialog is left
                // alone.
                if (matchBaseActivity.reportDialog != null && true == matchBaseActivity.reportDialog.isAdded()) {
                    if (matchBaseActivity.reportDialog != null) {
                        matchBaseActivity.reportDialog.refreshOptions();
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The flag is cleared after the superclass's onFinish has run.
        this.activity.reportOptionsLoading = false;
    }
}
