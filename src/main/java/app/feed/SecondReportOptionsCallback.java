/*
 * Receives report options for MainStoryFragment. With code 0 it parses the body into
 * ReportOptionsBeanV2, caches it in CommonAppConfig under key 6 and refreshes reportFragment if
 * that is added. onFinish clears reportRequested.
 */
package app.feed;

import android.app.Activity;

import app.config.CommonAppConfig;
import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;

import org.jetbrains.annotations.Nullable;

public final class SecondReportOptionsCallback extends NoArrayDataHttpCallback {
    public final MainStoryFragment owner;

    public SecondReportOptionsCallback(MainStoryFragment mainStoryFragment) {
        this.owner = mainStoryFragment;
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onSuccess(int i, @Nullable String str, @Nullable String str2) {
        if (i == 0) {
            // The cache is written before the activity check, so the options are kept even after
            // the page has closed.
            CommonAppConfig.getInstance().setReportOptions(6, JSON.parseObject(str2, ReportOptionsBeanV2.class));
            Activity activity = this.owner.getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The refresh needs a report fragment that is attached, because an unattached one
                // would have no view to update.
                if (this.owner.reportFragment != null && true == this.owner.reportFragment.isAdded() && this.owner.reportFragment != null) {
                    this.owner.reportFragment.refreshOptions();
                }
            }
        }
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onFinish() {
        super.onFinish();
        this.owner.reportRequested = false;
    }
}
