/*
 * Turns a click into a back press on the host fragment's activity. When getActivity returns null,
 * such as after the fragment is detached, the click is ignored.
 */
package app.feed;

import android.view.View;

import androidx.activity.ComponentActivity;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

public final class BackPressClickListener extends NoDoubleClickListener {
    public final MatchLoadingFragment host;

    public BackPressClickListener(MatchLoadingFragment host) {
        this.host = host;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        ComponentActivity cxt = host.getActivity();
        if (cxt != null) {
            cxt.onBackPressed();
        }
    }
}
