/*
 * Logs an analytics event on each click and then finishes the activity hosting the fast-match
 * entry fragment. If the fragment has no activity, only the log is written.
 */
package app.feed;

import android.app.Activity;
import android.view.View;

import org.jetbrains.annotations.Nullable;

import analytics.Analytics;
import app.NoDoubleClickListener;

public final class CloseClickListener extends NoDoubleClickListener {
    public final FastMatchEnterFragment fragment;

    public CloseClickListener(FastMatchEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        Analytics.log("01010220301", 19);
        Activity cxt = fragment.getActivity();
        if (cxt != null) {
            cxt.finish();
        }
    }
}
