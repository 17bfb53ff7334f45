/*
 * Opens the topic story page for the tapped feed item. This happens only when the host activity is
 * a StoryFullPictureAndVideoActivity and its topicId is empty. The intent carries the whole feed
 * info plus its topic name and topic id, each null when the fragment has no feed info.
 */
package app.feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galnovo.main.activity.StoryFullPictureAndVideoActivity;
import com.galnovo.main.activity.TopicStoryActivity;
import com.galnovo.main.bean.FeedInfo;

import org.jetbrains.annotations.Nullable;

import app.NoDoubleClickListener;

public final class TopicClickListener extends NoDoubleClickListener {
    public final BaseFeedItemFragment fragment;

    public TopicClickListener(BaseFeedItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        FragmentActivity cxt = fragment.getActivity();
        if ((cxt != null) && cxt instanceof StoryFullPictureAndVideoActivity) {
            String tid = ((StoryFullPictureAndVideoActivity)cxt).topicId;
            // When the activity holds a non-empty topicId, the tap opens nothing.
            if (TextUtils.isEmpty(tid)) {
                Intent intent = new Intent(cxt, TopicStoryActivity.class);
                // The FeedInfo is stored under BUNDLE_FEED_INFO. It is read again for the name and
                // id below, so all three extras come from the fragment's current feed info.
                intent.putExtra("BUNDLE_FEED_INFO", fragment.getFeedInfo());
                FeedInfo feedInfo = fragment.getFeedInfo();
                String tname = feedInfo != null ? feedInfo.getTopicname() : null;
                intent.putExtra("topicName", tname);
                feedInfo = fragment.getFeedInfo();
                String tid2 = feedInfo != null ? feedInfo.getTopic() : null;
                intent.putExtra("topicId", tid2);
                fragment.startActivity(intent);
            }
        }
    }
}
