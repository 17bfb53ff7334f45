package app.callback;

import android.widget.TextView;

import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.bean.FeedInfo;

public final class FeedReviewCountUpdater implements Runnable {
    public final FeedDetailActivity activity;

    public FeedReviewCountUpdater(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Slot 0 holds the review count and slot 1 the gift count.
        TextView[] teddyBearViews = activity.mBottomView.getMTitleNumbers();
        TextView view = teddyBearViews[0];
        if (view != null) {
            FeedInfo tweet = activity.mFeedInfo;
            // A missing mFeedInfo shows "0".
            view.setText(String.valueOf(tweet == null ? 0 : tweet.getReview_num()));
        }
        TextView view2 = activity.mBottomView.getMTitleNumbers()[1];
        if (view2 != null) {
            FeedInfo tweetz = activity.mFeedInfo;
            view2.setText(String.valueOf(tweetz == null ? 0 : tweetz.getGift_num()));
        }
    }
}
