package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.dynamic.activity.DynamicVideoPlayActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.video.activity.VideoReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.main.FeedTabFragment;
import app.main.FeedVideoItem;
import backend.BackendServer;

/**
 * A video of the Videos tab opens in the full-screen player, which plays it and likes,
 * follows and reports it through the backend; the owner of a video deletes it there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** An approved host who has seen her approval: the launcher opens the main screen for her. */
    private static Map<String, Object> video(BackendServer server, Map<String, Object> poster, String title, String url) {
        Map<String, Object> video = server.addFeed(String.valueOf(poster.get("id")), "video", title, null);
        JSONObject clip = new JSONObject();
        clip.put("url", url);
        clip.put("cover", "");
        ((JSONArray) video.get("videos")).add(clip);
        return video;
    }

    /** Opens the feed tab and, from its Newest page, the video titled title in the player. */
    private static DynamicVideoPlayActivity openFromFeed(Map<String, Object> me, String title) {
        MainActivity main = Screens.launch(me);
        main.findViewById(app.res2.IdRes.main_tab_feed).performClick();
        FeedTabFragment feed = (FeedTabFragment) main.getPage(MainActivity.TAB_FEED);
        Backend.await(() -> feed.pages[1] instanceof FeedVideoItem && ((FeedVideoItem) feed.pages[1]).dynamicBean != null);
        layOut(main);
        FeedVideoItem newest = (FeedVideoItem) feed.pages[1];
        assertTrue(Screens.visibleTexts(main).contains(title));
        assertEquals(title, newest.titleView.getText().toString());
        newest.titleView.performClick();
        return Screens.next(DynamicVideoPlayActivity.class);
    }

    /** A layout pass, as the device makes after a tab is shown (the feed's pager adds its pages then). */
    private static void layOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapEntry(Dialog dialog, String text) {
        View entry = Screens.find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no entry " + text, entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause() {
        // The player's buttons take one tap per half second (AppUtil.isFastClick, whose last tap
        // time outlives a test): forget it and let a second pass.
        try {
            java.lang.reflect.Field last = app.AppUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void playsLikesFollowsAndReportsAVideoFromTheFeed() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550711", 1, "Ann");
        Map<String, Object> poster = server.addUser("15550712", 2, "Lia");
        video(server, poster, "Sunset dance", "https://cdn.example/sunset.mp4");

        DynamicVideoPlayActivity player = openFromFeed(me, "Sunset dance");
        List<String> texts = Screens.visibleTexts(player);
        assertTrue(texts.contains("Lia"));
        assertTrue(texts.contains("Sunset dance"));
        assertEquals("0", player.holder.likeNumView.getText().toString());
        // The stand-in player renders the first frame: the cover gives way to the picture.
        assertTrue(player.videoPlayer.prepared);
        assertTrue(player.coverView.getVisibility() != View.VISIBLE);

        pause();
        player.holder.likeButton.performClick();
        Backend.await(() -> "1".equals(player.holder.likeNumView.getText().toString()));
        assertEquals(1, player.video.getLike());

        pause();
        player.holder.followButton.performClick();
        Backend.await(() -> server.follows(String.valueOf(me.get("id")), String.valueOf(poster.get("id"))));
        Backend.await(() -> Integer.valueOf(1).equals(player.video.getAttent()));

        pause();
        player.holder.moreButton.performClick();
        tapEntry(ShadowDialog.getLatestDialog(), player.getString(app.resources.StringIds.report));
        VideoReportActivity report = Screens.next(VideoReportActivity.class);
        Backend.await(() -> report.optionsGroup.getChildCount() > 0);
        ((RadioButton) report.optionsGroup.getChildAt(0)).setChecked(true);
        report.contentView.setText("Not a dance");
        report.findViewById(app.resources.IdRes.video_report_submit).performClick();
        Backend.await(report::isFinishing);
        Map<String, Object> last = server.reports().get(server.reports().size() - 1);
        assertEquals(String.valueOf(poster.get("id")), String.valueOf(last.get("touid")));
        assertTrue(String.valueOf(last.get("content")).contains("Not a dance"));
    }

    @Test
    public void ownerDeletesTheirVideo() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550713", 2, "Mia");
        Backend.approvedHost(me);
        Map<String, Object> mine = video(server, me, "My first clip", "https://cdn.example/mine.mp4");
        mine.put("isprivate", 1);

        DynamicVideoPlayActivity player = openFromFeed(me, "My first clip");
        // No following or calling oneself.
        assertEquals(View.GONE, player.holder.followButton.getVisibility());
        assertEquals(View.GONE, player.holder.chatButton.getVisibility());

        // Her video is private: she makes it public.
        pause();
        player.holder.moreButton.performClick();
        tapEntry(ShadowDialog.getLatestDialog(), player.getString(app.resources.StringIds.video_set_public));
        tapEntry(ShadowDialog.getLatestDialog(), player.getString(android.R.string.ok));
        Backend.await(() -> Integer.valueOf(0).equals(mine.get("isprivate")));

        pause();
        player.holder.moreButton.performClick();
        tapEntry(ShadowDialog.getLatestDialog(), player.getString(app.resources.StringIds.delete));
        Backend.await(player::isFinishing);
        assertTrue(server.feedsOf(String.valueOf(me.get("id"))).stream()
                .noneMatch(f -> String.valueOf(mine.get("id")).equals(String.valueOf(f.get("id")))));
    }
}
