/*
 * Handles a report-options reply for UserHomeActivityV3. On code 0 the parsed ReportOptionsBeanV2
 * is kept in the activity's reportOptions field, not in CommonAppConfig, and reportDialog is
 * refreshed if it is added. onFinish clears isBlackOptionsRequested.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.jetbrains.annotations.Nullable;

public final class UserHomeReportFieldCallback extends NoArrayDataHttpCallback {

    public final UserHomeActivityV3 activity;

    public UserHomeReportFieldCallback(UserHomeActivityV3 userhomeActivityV3) {
        this.activity = userhomeActivityV3;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String data) {
        if (code == 0) {
            // The field is set before the finishing check, so it holds the latest options even
            // while the activity closes.
            this.activity.reportOptions = JSON.parseObject(data, ReportOptionsBeanV2.class);
            if (!this.activity.isFinishing()) {
                if (this.activity.reportDialog != null && true == this.activity.reportDialog.isAdded()) {
                    if (this.activity.reportDialog != null) {
                        this.activity.reportDialog.refreshOptions();
                    }
                }
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The flag is cleared after the superclass's onFinish has run.
        this.activity.isBlackOptionsRequested = false;
    }

}
