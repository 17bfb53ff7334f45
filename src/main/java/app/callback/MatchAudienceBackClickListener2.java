/*
 * Sends a back button tap on the match audience screen through the activity's onBackPressed, so
 * any back handling the activity defines also applies to this button.
 */
package app.callback;

import android.view.View;

import app.NoDoubleClickListener;
import com.galnovo.main.activity.MatchAudienceActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 功能描述：Match audience back click listener 2.
 */
public final class MatchAudienceBackClickListener2 extends NoDoubleClickListener {

    public final MatchAudienceActivity activity;

    public MatchAudienceBackClickListener2(MatchAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        activity.onBackPressed();
    }
}
