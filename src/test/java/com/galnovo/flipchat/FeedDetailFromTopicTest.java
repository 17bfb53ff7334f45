package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.dialog.ReportDialog;
import app.feed.MainStoryFragment;
import app.main.StoryTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A story tapped in the Moments tab opens its detail, which shows the story; the user's like
 * and comment are stored by the backend. (Reached from a topic page the same way: TopicStoryTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailFromTopicTest {

    /** The Moments tab's "All" list, laid out once the story with this text is in it, and that story's row. */
    static View storyRow(MainActivity main, String text) {
        main.findViewById(IdRes.main_tab_story).performClick();
        Backend.await(() -> main.getPage(MainActivity.TAB_STORY) instanceof StoryTabsFragment);
        StoryTabsFragment moments = (StoryTabsFragment) main.getPage(MainActivity.TAB_STORY);
        MainStoryFragment all = (MainStoryFragment) moments.pagerAdapter.getFragments().get(0);
        View page = moments.mContentView;
        Backend.await(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 1920);
            return all.getView() != null
                    && Screens.rows(all.getView().findViewById(IdRes.recyclerView)).contains(text);
        });
        RecyclerView list = all.getView().findViewById(IdRes.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aTappedStoryOpensItsDetailAndIsLikedAndCommented() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550401", 1, "Eli");
        Map<String, Object> author = server.addUser("15550402", 2, "Fay");
        Map<String, Object> feed = server.addFeed(String.valueOf(author.get("id")), "image", "Street food tour", "4");
        JSONObject photo = new JSONObject();
        photo.put("small", "http://127.0.0.1/s1.jpg");
        photo.put("large", "http://127.0.0.1/l1.jpg");
        ((JSONObject) feed).getJSONArray("images").add(photo);

        MainActivity main = Screens.launch(me);
        storyRow(main, "Street food tour").performClick();
        FeedDetailActivity detail = Screens.next(FeedDetailActivity.class);
        assertTrue(Screens.visibleTexts(detail).contains("Street food tour"));
        assertTrue(Screens.visibleTexts(detail).contains("Fay"));

        detail.findViewById(IdRes.like_button).performClick();
        Backend.await(() -> detail.mFeedInfo.getIs_like() == 1);
        assertEquals(1, detail.mFeedInfo.getLike_num());
        assertEquals(feed.get("id"), detail.mFeedInfo.getId());

        // A quick-word chip fills in the comment; sent, it is stored and heads the comments.
        ViewGroup chips = detail.findViewById(IdRes.quick_words_container);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (Screens.visibleTexts(chips.getChildAt(i)).contains("Awesome")) {
                chips.getChildAt(i).performClick();
            }
        }
        detail.findViewById(IdRes.send_comment_button).performClick();
        Backend.await(() -> !detail.mCommentAdapter.data.isEmpty());
        assertEquals("Awesome", detail.mCommentAdapter.data.get(0).getContent());
        assertEquals(1, detail.mFeedInfo.getReview_num());
        assertEquals("Awesome", Backend.call("Tweet.GetComments", me, "&tweet_id=" + feed.get("id") + "&page=1&size=20")
                .getJSONObject("info").getJSONArray("review").getJSONObject(0).getString("content"));

        // The story's report sheet shows the backend's reasons the first time it opens.
        detail.findViewById(IdRes.more_button).performClick();
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(app.res2.StringRes.report)).performClick();
        ShadowLooper.idleMainLooper();
        ReportDialog report = (ReportDialog) detail.getSupportFragmentManager().findFragmentByTag("ReportFeedDialog");
        Backend.await(() -> ((ViewGroup) report.getDialog().findViewById(app.config.IdRes.report_v3_dialog_report_options_container)).getChildCount() > 0);
    }

    @Test
    public void aTappedTextStoryOpensItsDetail() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550403", 1, "Gus");
        Map<String, Object> author = server.addUser("15550404", 2, "Hana");
        server.addFeed(String.valueOf(author.get("id")), "text", "Thinking of the sea", "4");

        // A story with words only (no photo) opens its detail, which shows its text and author.
        MainActivity main = Screens.launch(me);
        storyRow(main, "Thinking of the sea").performClick();
        FeedDetailActivity detail = Screens.next(FeedDetailActivity.class);
        assertTrue(Screens.visibleTexts(detail).contains("Thinking of the sea"));
        assertTrue(Screens.visibleTexts(detail).contains("Hana"));
    }
}
