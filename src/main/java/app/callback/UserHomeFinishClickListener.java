package app.callback;

import android.view.View;

import com.galnovo.main.activity.UserHomeActivityV3;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class UserHomeFinishClickListener extends NoDoubleClickListener {
    public final UserHomeActivityV3 activity;

    public UserHomeFinishClickListener(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        // Finishes the activity and touches no other state.
        activity.finish();
    }
}
