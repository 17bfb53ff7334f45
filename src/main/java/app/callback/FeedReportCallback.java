package app.callback;

import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.FeedDetailActivity;

import app.ToastUtil;
import app.res2.StringRes;

import org.jetbrains.annotations.Nullable;

public final class FeedReportCallback extends NoArrayDataHttpCallback {
    public final FeedDetailActivity activity;

    public FeedReportCallback(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String msg2) {
        // No toast is shown once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Code 0 shows the fixed success text; any other code shows the server's message.
        if (code == 0) {
            ToastUtil.showRes(StringRes.report_success_tips);
        } else {
            ToastUtil.show(msg);
        }
    }
}
