package app.callback;

import com.galnovo.common.event.NewGuideFinishedEvent;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.NewGuideActivity;

public class NewGuideFinishedCallback extends HttpCallback {

    public final NewGuideActivity activity;

    public NewGuideFinishedCallback(NewGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int code, final String msg, String[] info) {
        // Posts NewGuideFinishedEvent and closes the guide whatever the response code.
        org.greenrobot.eventbus.EventBus.getDefault().post(new NewGuideFinishedEvent());
        activity.finish();
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed in onFinish, not onSuccess, so it closes on every outcome.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
