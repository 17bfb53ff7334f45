package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.FeedNotificationActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import app.main.StoryTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * After another user liked and commented on my story, the Moments tab's "new message" entry
 * opens the story notifications screen, which lists both (who, "liked your story", the comment text).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedNotificationTest {

    /** An approved host who has seen her approval: the launcher opens the main screen for her. */
    @Test
    public void likesAndCommentsOnMyStoryAreListed() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550501", 2, "Gia");
        Backend.approvedHost(me);
        Map<String, Object> fan = server.addUser("15550502", 1, "Hal");
        String feedId = String.valueOf(server.addFeed(String.valueOf(me.get("id")), "text", "My first story", null).get("id"));
        // Hal, on his phone, likes and comments on Gia's story.
        assertEquals(0, Backend.call("Tweet.AddLike", fan, "&tweet_id=" + feedId).getIntValue("code"));
        assertEquals(0, Backend.call("Tweet.SetComment", fan, "&tweet_id=" + feedId + "&content="
                + URLEncoder.encode("Lovely picture!", "UTF-8")).getIntValue("code"));

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_story).performClick();
        Backend.await(() -> main.getPage(MainActivity.TAB_STORY) instanceof StoryTabsFragment);
        StoryTabsFragment moments = (StoryTabsFragment) main.getPage(MainActivity.TAB_STORY);
        // Unread: the Moments badge counts both, the Following tab's point shows the like.
        Backend.await(() -> "2".contentEquals(main.storyBadge.getText())
                && moments.getFollowRedPoint().getVisibility() == View.VISIBLE);
        moments.mContentView.findViewById(IdRes.rl_new_message).performClick();
        FeedNotificationActivity page = Screens.next(FeedNotificationActivity.class);
        RecyclerView list = page.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        List<String> texts = Screens.rows(list);
        assertTrue(texts.toString(), texts.contains("Hal"));
        assertTrue(texts.toString(), texts.contains("liked your story"));
        assertTrue(texts.toString(), texts.contains("Lovely picture!"));

        // Read, they leave the badge and the point when the Moments tab is shown again.
        page.finish();
        main.findViewById(IdRes.main_tab_home).performClick();
        main.findViewById(IdRes.main_tab_story).performClick();
        Backend.await(() -> main.storyBadge.getVisibility() == View.GONE
                && moments.getFollowRedPoint().getVisibility() == View.GONE);
    }
}
