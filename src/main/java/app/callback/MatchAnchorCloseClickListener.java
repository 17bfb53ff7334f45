package app.callback;

import android.text.TextUtils;
import android.view.View;

import com.galnovo.main.activity.MatchV2AnchorActivity;

public class MatchAnchorCloseClickListener implements View.OnClickListener {
    public final MatchV2AnchorActivity activity;

    public MatchAnchorCloseClickListener(MatchV2AnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Pair status 0 is posted only when an audience id is set. The screen closes either way.
        if (!TextUtils.isEmpty(activity.audienceId)) {
            activity.postPairStatus(0);
        }
        activity.finish();
    }
}
