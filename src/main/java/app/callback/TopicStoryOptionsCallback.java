/*
 * Loads report options for the topic story screen and saves them in the shared config under key 6.
 * If the report dialog is already added and the screen is not finishing, the dialog refreshes its
 * options. onFinish clears the reportOptionsRequested flag after both success and failure.
 */
package app.callback;

import app.config.CommonAppConfig;
import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.TopicStoryActivity;

import org.jetbrains.annotations.Nullable;

public final class TopicStoryOptionsCallback extends NoArrayDataHttpCallback {

    public final TopicStoryActivity activity;

    @Override
    public void onFinish() {
        super.onFinish();
        activity.reportOptionsRequested = false;
    }

    public TopicStoryOptionsCallback(TopicStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        if (code == 0) {
            ReportOptionsBeanV2 reportOptionsBeanV2 = JSON.parseObject(info, ReportOptionsBeanV2.class);
            // Saved whether or not a dialog is open, so the config holds the latest options either
            // way.
            CommonAppConfig.getInstance().setReportOptions(6, reportOptionsBeanV2);
            //如果举报弹窗已经打开，刷新数据
            if (!activity.isFinishing() && null != activity.reportDialog && true == activity.reportDialog.isAdded()) {
                if (null != activity.reportDialog) {
                    activity.reportDialog.refreshOptions();
                }
            }
        }
    }
}
