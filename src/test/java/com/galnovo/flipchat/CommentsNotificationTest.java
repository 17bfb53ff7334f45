package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.main.activity.CommentsNotificationActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * The messages tab's "Comments and likes" row opens the notices page; its Likes tab lists who
 * liked my story and its Comments tab who commented, with what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsNotificationTest {

    /** An approved host who has seen her approval: the launcher opens the main screen for her. */
    @Test
    public void likesAndCommentsOnMyStoryAreListed() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5552501", 2, "Ann");
        Backend.approvedHost(ann);
        Map<String, Object> bob = server.addUser("5552502", 1, "Bob");
        Map<String, Object> cal = server.addUser("5552503", 1, "Cal");
        // Tweet.Publish answers the new story as one object (the app reads it with a
        // NoArrayDataHttpCallback, FeedPublishSuccessCallback).
        String story = Backend.call("Tweet.Publish", ann, "&content="
                + URLEncoder.encode("Sunset at the beach", "UTF-8")).getJSONObject("info").getString("id");
        assertEquals(0, Backend.call("Tweet.AddLike", bob, "&tweet_id=" + story).getIntValue("code"));
        assertEquals(0, Backend.call("Tweet.SetComment", cal, "&tweet_id=" + story + "&content="
                + URLEncoder.encode("Lovely view", "UTF-8")).getIntValue("code"));

        // Ann opens the app, the messages tab, and taps the comments-and-likes row.
        MainActivity main = Screens.launch(ann);
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(app.res2.StringRes.comments_notification_page_name);
        Backend.await(() -> Screens.rows(tab).contains(rowTitle));
        View row = null;
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            if (Screens.visibleTexts(child).contains(rowTitle)) {
                row = child;
            }
        }
        assertNotNull(row);
        row.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        CommentsNotificationActivity page = Screens.next(CommentsNotificationActivity.class);

        assertTrue(Screens.visibleTexts(page).contains("Likes"));
        RecyclerView likes = page.findViewById(IdRes.comments_notification_likes_fragment_recyclerView);
        Backend.await(() -> Screens.rows(likes).contains("Bob"));
        assertTrue(Screens.rows(likes).contains("Sunset at the beach"));

        ((ViewPager) page.findViewById(IdRes.visitor_appointment_activity_viewPager)).setCurrentItem(1);
        RecyclerView comments = page.findViewById(IdRes.comments_notification_comments_fragment_recyclerView);
        Backend.await(() -> Screens.rows(comments).contains("Lovely view"));
        assertTrue(Screens.rows(comments).contains("Cal"));

        // Bob comments too; opened again (once it has told the backend), the page lists only the new comment.
        page.finish();
        assertEquals(0, Backend.call("Tweet.SetComment", bob, "&tweet_id=" + story + "&content=Nice+colours").getIntValue("code"));
        Object handled = ann.get("comment_handle_time");
        row.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        CommentsNotificationActivity again = Screens.next(CommentsNotificationActivity.class);
        Backend.await(() -> !java.util.Objects.equals(handled, ann.get("comment_handle_time")));
        ((ViewPager) again.findViewById(IdRes.visitor_appointment_activity_viewPager)).setCurrentItem(1);
        RecyclerView newComments = again.findViewById(IdRes.comments_notification_comments_fragment_recyclerView);
        Backend.await(() -> Screens.rows(newComments).contains("Nice colours"));
        assertFalse(Screens.rows(newComments).contains("Lovely view"));
    }
}
