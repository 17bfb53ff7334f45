package callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.FeedDetailActivity;

import app.config.CommonAppConfig;
import app.dialog.ReportDialog;

/**
 * Keeps the report reasons for a story (type 6) or, when isAlternate, a story comment (type 7) and
 * shows them in the open report dialog; a failed request lets the screen ask again.
 */
public final class ReportOptionsCallback extends HttpCallback {
    private final FeedDetailActivity activity;
    private final boolean isAlternate;

    public ReportOptionsCallback(FeedDetailActivity activity, boolean isAlternate) {
        this.activity = activity;
        this.isAlternate = isAlternate;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0 && info != null && info.length > 0) {
            CommonAppConfig.getInstance().setReportOptions(isAlternate ? 7 : 6,
                    JSON.parseObject(info[0], ReportOptionsBeanV2.class));
            // The report dialog that asked for them may be open already: show them there.
            ReportDialog dialog = isAlternate ? activity.mCommentTask : activity.mGiftTask;
            if (!activity.isFinishing() && dialog != null && dialog.isAdded()) {
                dialog.refreshOptions();
            }
        } else {
            clearRequested();
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        clearRequested();
    }

    private void clearRequested() {
        if (isAlternate) {
            activity.mReportLoadedAlt = false;
        } else {
            activity.mReportLoadedNormal = false;
        }
    }
}
