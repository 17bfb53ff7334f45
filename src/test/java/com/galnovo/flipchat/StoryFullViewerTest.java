package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.StoryFullPictureAndVideoActivity;
import com.galnovo.main.activity.TopicStoryActivity;
import com.galnovo.main.adapter.MainStoryItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * Job 19: a story photo tapped in a story list (here a topic page) opens the full-screen viewer
 * at that story, which shows its author and text, and a like there is counted by the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryFullViewerTest {
    private String authorId;

    @Before
    public void signIn() {
        Backend.freshApp();
        JSONObject me = (JSONObject) Backend.start().addUser("15550601", 1, "Ian");
        JSONObject author = (JSONObject) Backend.start().addUser("15550602", 2, "Jo");
        authorId = author.getString("id");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void aTappedPhotoOpensTheViewerWhereTheStoryIsLiked() {
        Map<String, Object> feed = Backend.start().addFeed(authorId, "image", "Golden hour", "5");
        JSONObject photo = new JSONObject();
        photo.put("small", "http://127.0.0.1/s1.jpg");
        photo.put("large", "http://127.0.0.1/l1.jpg");
        ((JSONObject) feed).getJSONArray("images").add(photo);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicStoryActivity.class);
        intent.putExtra("topicId", "5");
        intent.putExtra("topicName", "Selfie");
        TopicStoryActivity page = Robolectric.buildActivity(TopicStoryActivity.class, intent).setup().get();
        MainStoryItemAdapter adapter = TopicStoryActivity.getStoryAdapter(page);
        Backend.await(() -> adapter.getItemCount() == 1);
        RecyclerView list = page.findViewById(IdRes.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.imageView).performClick();

        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(StoryFullPictureAndVideoActivity.class.getName(), opened.getComponent().getClassName());
        StoryFullPictureAndVideoActivity viewer =
                Robolectric.buildActivity(StoryFullPictureAndVideoActivity.class, opened).setup().get();
        View root = viewer.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        List<String> texts = Screens.visibleTexts(viewer);
        assertTrue(texts.toString(), texts.contains("Golden hour"));
        assertTrue(texts.toString(), texts.contains("Jo"));

        viewer.findViewById(IdRes.like_button).performClick();
        // The like is counted by the backend and reported back to the list the viewer came from.
        Backend.await(() -> {
            ShadowLooper.idleMainLooper();
            return adapter.getFeeds().get(0).getLike_num() == 1;
        });
        assertEquals(1, adapter.getFeeds().get(0).getIs_like());
    }
}
