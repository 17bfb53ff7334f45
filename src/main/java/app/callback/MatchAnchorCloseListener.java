/*
 * onNoDoubleClick handler that calls the match anchor activity's onBackPressed, so closing takes
 * the same path as the system back key.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.MatchAnchorActivity;

import org.jetbrains.annotations.Nullable;

public final class MatchAnchorCloseListener extends NoDoubleClickListener {
    public final MatchAnchorActivity activity;

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        activity.onBackPressed();
    }

    public MatchAnchorCloseListener(MatchAnchorActivity activity) {
        this.activity = activity;
    }
}
