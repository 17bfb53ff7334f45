/*
 * Debounced click handler that opens the comment dialog on the feed detail screen through the
 * activity's static helper, passing null as the second argument.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.FeedDetailActivity;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

public final class FeedOpenClickListener extends NoDoubleClickListener {
    public final FeedDetailActivity activity;

    public FeedOpenClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        FeedDetailActivity.showCommentDialog(activity, null);
    }
}
