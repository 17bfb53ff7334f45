package callback;

import android.view.View;

import com.galnovo.main.activity.UserHomeActivityV3;

/** The "more" button over the profile's photos: offers block / report. */
public final class UserHomeMoreClickListener2 implements View.OnClickListener {
    private final UserHomeActivityV3 activity;

    public UserHomeMoreClickListener2(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserHomeActivityV3.showBlackOrReportDialog(activity);
    }
}
