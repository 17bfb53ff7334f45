package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VipDialogActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.main.FeedTabFragment;
import app.main.FeedVideoItem;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * The Videos tab lists the videos posted to the backend; like and follow go to the backend,
 * and calling the poster offers the app's settings when the camera is denied, and VIP to a user who
 * isn't one.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {
    @Test
    public void listsPostedVideosAndLikesAndFollows() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550611", 1, "Ann");
        Map<String, Object> poster = server.addUser("15550612", 2, "Lia");
        Map<String, Object> video = server.addFeed(String.valueOf(poster.get("id")), "video", "Sunset dance", null);
        JSONObject clip = new JSONObject();
        clip.put("url", "https://cdn.example/sunset.mp4");
        clip.put("cover", "");
        ((JSONArray) video.get("videos")).add(clip);

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_feed).performClick();
        assertEquals(MainActivity.TAB_FEED, main.currentTab);
        FeedTabFragment feed = (FeedTabFragment) main.getPage(MainActivity.TAB_FEED);
        Backend.await(() -> feed.pages[1] instanceof FeedVideoItem && ((FeedVideoItem) feed.pages[1]).dynamicBean != null);
        FeedVideoItem newest = (FeedVideoItem) feed.pages[1];
        // A layout pass, as the phone makes after a tab is shown: the feed's pager adds its pages then.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screens.visibleTexts(main);
        assertTrue(texts.contains("Sunset dance"));
        assertTrue(texts.contains("Lia"));
        assertEquals("0", newest.likeNumView.getText().toString());

        newest.likeButton.performClick();
        Backend.await(() -> "1".equals(newest.likeNumView.getText().toString()));
        Object messages = poster.get("feed_messages");
        assertEquals("like", ((JSONObject) ((JSONArray) messages).get(0)).getString("type"));

        newest.followButton.performClick();
        Backend.await(() -> server.follows(String.valueOf(me.get("id")), String.valueOf(poster.get("id"))));
        Backend.await(() -> main.getString(app.res2.StringRes.feed_video_following).equals(newest.followButton.getText().toString()));

        // Denied the camera and microphone, a call offers the app's settings.
        newest.callButton.performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ShowPhoto").isAdded());

        // Calling the poster takes VIP: Ann, not a VIP, is offered it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Backend.await(() -> newest.needVip);
        newest.callButton.performClick();
        Screens.next(VipDialogActivityV2.class);
    }
}
