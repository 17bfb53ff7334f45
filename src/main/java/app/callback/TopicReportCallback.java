/*
 * Shows the outcome of a topic report request: a success code shows the report success string, and
 * any other code shows the server message. Nothing is shown once the topic story screen is
 * finishing.
 */
package app.callback;

import app.ToastUtil;
import app.res2.StringRes;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.TopicStoryActivity;

import org.jetbrains.annotations.Nullable;

public final class TopicReportCallback extends NoArrayDataHttpCallback {

    public final TopicStoryActivity activity;

    public TopicReportCallback(TopicStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String info) {
        if (!activity.isFinishing()) {
            if (code == 0) {
                ToastUtil.showRes(StringRes.report_success_tips);
            } else {
                ToastUtil.show(msg);
            }
        }
    }
}
