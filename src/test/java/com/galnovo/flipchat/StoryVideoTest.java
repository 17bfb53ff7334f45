package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.FeedVideoPlayActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/** A video story's detail, opened from the Moments tab, plays its video full screen when its cover is tapped. */
@RunWith(RobolectricTestRunner.class)
public class StoryVideoTest {
    @Test
    public void theCoverOfAVideoStoryPlaysItsVideo() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550721", 1, "Eli");
        Map<String, Object> author = server.addUser("15550722", 2, "Fay");
        Map<String, Object> feed = server.addFeed(String.valueOf(author.get("id")), "video", "Beach run", "4");
        JSONObject clip = new JSONObject();
        clip.put("url", "https://cdn.example/beach.mp4");
        clip.put("cover", "https://cdn.example/beach.jpg");
        ((JSONObject) feed).getJSONArray("videos").add(clip);

        MainActivity main = Screens.launch(me);
        FeedDetailFromTopicTest.storyRow(main, "Beach run").performClick();
        FeedDetailActivity detail = Screens.next(FeedDetailActivity.class);
        assertTrue(Screens.visibleTexts(detail).contains("Beach run"));

        detail.findViewById(IdRes.imageView).performClick();
        FeedVideoPlayActivity player = Screens.next(FeedVideoPlayActivity.class);
        assertEquals("https://cdn.example/beach.mp4", player.getIntent().getStringExtra("BUNDLE_VIDEO_URL"));
        // The stand-in player prepares the story's URL and draws its first frame: the cover goes.
        assertEquals(View.GONE, player.mThumb.getVisibility());
        assertEquals(View.GONE, player.loadingView.getVisibility());
    }
}
