package app.callback;

import android.view.View;

import com.galnovo.main.activity.UserHomeActivityV3;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class UserHomeBackClickListener extends NoDoubleClickListener {
    public final UserHomeActivityV3 activity;

    public UserHomeBackClickListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        // Opens the block-or-report dialog instead of leaving the screen.
        UserHomeActivityV3.showBlackOrReportDialog(activity);
    }
}
