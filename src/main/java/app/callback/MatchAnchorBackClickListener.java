/*
 * onNoDoubleClick handler that opens the beauty dialog of the match anchor activity, for whatever
 * view is passed, including null.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.MatchAnchorActivity;

import org.jetbrains.annotations.Nullable;

public final class MatchAnchorBackClickListener extends NoDoubleClickListener {
    public final MatchAnchorActivity activity;

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        activity.showBeautyDialog();
    }

    public MatchAnchorBackClickListener(MatchAnchorActivity activity) {
        this.activity = activity;
    }
}
