package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.FeedVideoPlayActivity;
import com.galnovo.main.activity.TopicStoryActivity;
import com.galnovo.main.adapter.MainStoryItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Job 20: a video story's detail plays its video full screen when its cover is tapped. */
@RunWith(RobolectricTestRunner.class)
public class StoryVideoTest {
    @Test
    public void theCoverOfAVideoStoryPlaysItsVideo() {
        Backend.freshApp();
        JSONObject me = (JSONObject) Backend.start().addUser("15550721", 1, "Eli");
        JSONObject author = (JSONObject) Backend.start().addUser("15550722", 2, "Fay");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
        Map<String, Object> feed = Backend.start().addFeed(author.getString("id"), "video", "Beach run", "4");
        JSONObject clip = new JSONObject();
        clip.put("url", "https://cdn.example/beach.mp4");
        clip.put("cover", "https://cdn.example/beach.jpg");
        ((JSONObject) feed).getJSONArray("videos").add(clip);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicStoryActivity.class);
        intent.putExtra("topicId", "4");
        intent.putExtra("topicName", "Music");
        TopicStoryActivity page = Robolectric.buildActivity(TopicStoryActivity.class, intent).setup().get();
        MainStoryItemAdapter adapter = TopicStoryActivity.getStoryAdapter(page);
        Backend.await(() -> adapter.getItemCount() == 1);
        RecyclerView list = page.findViewById(IdRes.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, opened).setup().get();
        assertTrue(Screens.visibleTexts(detail).contains("Beach run"));

        detail.findViewById(IdRes.imageView).performClick();
        Intent video = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        FeedVideoPlayActivity player = Robolectric.buildActivity(FeedVideoPlayActivity.class, video).setup().get();
        // The stand-in player prepares the story's URL and draws its first frame: the cover goes.
        assertEquals(View.GONE, player.mThumb.getVisibility());
        assertEquals(View.GONE, player.loadingView.getVisibility());
    }
}
