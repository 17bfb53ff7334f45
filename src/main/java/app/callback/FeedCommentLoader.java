package app.callback;

import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.bean.FeedInfo;

import api.FeedApi;
import listener.LoadMoreListener;

/**
 * Loads the next comment page for the feed; mFlagOne is set while a request is in flight.
 */
public final class FeedCommentLoader implements LoadMoreListener {
    public final FeedDetailActivity activity;

    public FeedCommentLoader(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Skips the call while mFlagOne is set, so repeated load-more events send only one
        // request.
        if (!activity.mFlagOne) {
            FeedInfo tweet = activity.mFeedInfo;
            String id = tweet == null ? null : tweet.getId();
            FeedApi.getFeedComments(id, activity.mCommentPage, new FeedCommentCallback(activity));
            activity.mFlagOne = true;
        }
    }
}
