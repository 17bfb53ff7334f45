package app.callback;

import com.galnovo.common.event.NewGuideFinishedEvent;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.NewGuideActivity;

import app.AppPreferences;

public class NewGuideFinishedCallback extends HttpCallback {

    public final NewGuideActivity activity;

    public NewGuideFinishedCallback(NewGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int code, final String msg, String[] info) {
        // Marks the guide finished (the launcher reads it at the next start), posts
        // NewGuideFinishedEvent and closes the guide whatever the response code.
        AppPreferences.putBoolean(AppPreferences.getInstance().preferences, "is_finish_guide", true);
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
