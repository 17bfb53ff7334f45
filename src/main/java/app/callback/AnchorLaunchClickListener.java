/*
 * Starts an anchor launch from the match screen. It does nothing without an audience id, and it
 * always sends match message 14 before the guards are checked. isMatched and isProcessing block
 * repeat launches; AnchorLaunchCallback2 clears both when the request ends.
 */
package app.callback;

import android.text.TextUtils;
import android.view.View;

import app.ToastUtil;
import app.call.StringRes;
import app.live.AnalyticsTracker;
import com.galnovo.main.activity.MatchV2AnchorActivity;

/**
 * 功能描述：Match anchor launch click listener.
 */
public class AnchorLaunchClickListener implements View.OnClickListener {

    public final MatchV2AnchorActivity activity;

    public AnchorLaunchClickListener(MatchV2AnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.audienceId)) {
            return;
        }
        MatchV2AnchorActivity.pushMatchMessage(activity,14);
        if (activity.isMatched) {
            return;
        }
        // isMatched returns silently, while isProcessing shows a don't-repeat toast; this listener
        // sets both together and the callback clears both together.
        if(activity.isProcessing){
            ToastUtil.show(activity.getString(StringRes.please_dont_repeat_your_action));
            return;
        }
        // Both flags are set before the request so that a second tap during the request is
        // rejected.
        activity.isProcessing = true;
        activity.isMatched = true;
        activity.postPairStatus(1);
        AnalyticsTracker.anchorLaunch(activity.audienceId, new AnchorLaunchCallback2(activity));
    }
}
