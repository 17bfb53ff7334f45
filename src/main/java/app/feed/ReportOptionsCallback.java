/*
 * Receives report options for CommentDialogFragment. With code 0 it parses the body into
 * ReportOptionsBeanV2, caches it in CommonAppConfig under key 7 and refreshes the fragment's
 * presenter if that is added. onFinish clears the hasReplyTarget flag.
 */
package app.feed;

import android.app.Activity;

import app.config.CommonAppConfig;
import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;

import org.jetbrains.annotations.Nullable;

public final class ReportOptionsCallback extends NoArrayDataHttpCallback {
    public final CommentDialogFragment page;

    public ReportOptionsCallback(CommentDialogFragment commentDialogFragment) {
        this.page = commentDialogFragment;
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onSuccess(int i, @Nullable String str, @Nullable String str2) {
        if (i == 0) {
            // The cache is written before the activity check, so the options are kept even after
            // the page has closed.
            CommonAppConfig.getInstance().setReportOptions(7, JSON.parseObject(str2, ReportOptionsBeanV2.class));
            Activity activity = this.page.getActivity();
            if (activity != null && !activity.isFinishing()) {
                // The refresh needs a presenter that is attached, because an unattached one would
                // have no view to update.
                if (this.page.getPresenter() != null && true == this.page.getPresenter().isAdded() && this.page.getPresenter() != null) {
                    this.page.getPresenter().refreshOptions();
                }
            }
        }
    }

    @Override // com.galnovo.common.http.NoArrayDataHttpCallback
    public void onFinish() {
        super.onFinish();
        this.page.setHasReplyTarget(false);
    }
}
