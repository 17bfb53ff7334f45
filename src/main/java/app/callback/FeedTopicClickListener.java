/*
 * Opens TopicStoryActivity for the topic of the feed shown in FeedDetailActivity. It passes the
 * whole FeedInfo under BUNDLE_FEED_INFO, together with its topic name and topic id as separate
 * extras.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import app.NoDoubleClickListener;

import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.TopicStoryActivity;

import org.jetbrains.annotations.Nullable;

public final class FeedTopicClickListener extends NoDoubleClickListener {

    public final FeedDetailActivity activity;

    public FeedTopicClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        FeedDetailActivity feedDetailActivity = this.activity;
        Intent intent = new Intent(feedDetailActivity, TopicStoryActivity.class);
        // A null mFeedInfo does not stop the launch; the feed extra and both topic extras are then
        // null.
        intent.putExtra("BUNDLE_FEED_INFO", feedDetailActivity.mFeedInfo);
        intent.putExtra("topicName", feedDetailActivity.mFeedInfo != null ? feedDetailActivity.mFeedInfo.getTopicname() : null);
        intent.putExtra("topicId", feedDetailActivity.mFeedInfo != null ? feedDetailActivity.mFeedInfo.getTopic() : null);
        feedDetailActivity.startActivity(intent);
    }
}
