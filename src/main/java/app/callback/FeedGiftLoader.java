package app.callback;

import com.galnovo.common.http.HttpClient;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.bean.FeedInfo;

import app.config.CommonAppConfig;
import listener.LoadMoreListener;

public final class FeedGiftLoader implements LoadMoreListener {
    public final FeedDetailActivity activity;

    public FeedGiftLoader(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // mFlagTwo blocks a second gift request until it is cleared. It is set right after this
        // request is sent.
        if (!activity.mFlagTwo) {
            FeedInfo tweet = activity.mFeedInfo;
            String id = tweet == null ? null : tweet.getId();
            HttpClient.getInstance().noArrayDataPost("Tweet.GetGifts", "getFeedGiftHistory")
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("tweet_id", id)
                    .params("page", activity.mGiftPage)
                    .params("size", 20)
                    .execute(new FeedGiftCallback(activity));
            activity.mFlagTwo = true;
        }
    }
}
