package callback;

import android.view.View;

import com.galnovo.main.activity.UserHomeActivityV3;

/** The top bar's "more" button on a profile: offers block / report. */
public final class UserHomeMoreClickListener implements View.OnClickListener {
    private final UserHomeActivityV3 activity;

    public UserHomeMoreClickListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserHomeActivityV3.showBlackOrReportDialog(activity);
    }
}
