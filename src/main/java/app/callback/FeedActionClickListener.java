/*
 * Debounced click handler that opens the gift dialog on the feed detail screen. All dialog
 * handling stays in the activity.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.FeedDetailActivity;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

public final class FeedActionClickListener extends NoDoubleClickListener {
    public final FeedDetailActivity activity;

    public FeedActionClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        activity.showGiftDialog();
    }
}
