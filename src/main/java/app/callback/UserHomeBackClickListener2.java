/*
 * onNoDoubleClick handler that calls the static UserHomeActivityV3.showBlackOrReportDialog for its
 * activity, whatever view was clicked.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.jetbrains.annotations.Nullable;

public final class UserHomeBackClickListener2 extends NoDoubleClickListener {
    public final UserHomeActivityV3 activity;

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        UserHomeActivityV3.showBlackOrReportDialog(activity);
    }

    public UserHomeBackClickListener2(UserHomeActivityV3 activity) {
        this.activity = activity;
    }
}
