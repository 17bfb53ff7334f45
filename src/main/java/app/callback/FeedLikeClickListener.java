/*
 * Debounced click handler that sends an unlike request when the shown feed is liked and a like
 * request otherwise, then sets mFlagThree so this listener sends nothing more.
 */
package app.callback;

import android.view.View;

import com.galnovo.main.activity.FeedDetailActivity;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;
import api.FeedApi;

public final class FeedLikeClickListener extends NoDoubleClickListener {
    public final FeedDetailActivity activity;

    public FeedLikeClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        // While mFlagThree is true, clicks are ignored; only other code can clear it.
        if (activity.mFlagThree) return;
        // A null mFeedInfo falls into the like branch, which then passes a null id.
        if (activity.mFeedInfo != null && 1 == activity.mFeedInfo.getIs_like()) {
            FeedApi.unlikeFeed(activity.mFeedInfo != null ? activity.mFeedInfo.getId() : null, new FeedUnlikeCallback(
                    activity));
        } else {
            FeedApi.likeFeed(activity.mFeedInfo != null ? activity.mFeedInfo.getId() : null, new FeedLikeCallback(
                    activity));
        }
        activity.mFlagThree = true;
    }
}
