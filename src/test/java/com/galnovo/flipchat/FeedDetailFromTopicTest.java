package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.FeedDetailActivity;
import com.galnovo.main.activity.TopicStoryActivity;
import com.galnovo.main.adapter.MainStoryItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * Job 18 reached from job 22: tapping a story row of a topic page opens the story detail, which
 * shows the story and counts the user's like on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailFromTopicTest {
    private String authorId;

    @Before
    public void signIn() {
        Backend.freshApp();
        JSONObject me = (JSONObject) Backend.start().addUser("15550401", 1, "Eli");
        JSONObject author = (JSONObject) Backend.start().addUser("15550402", 2, "Fay");
        authorId = author.getString("id");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void aTappedStoryOpensItsDetailAndIsLiked() {
        Map<String, Object> feed = Backend.start().addFeed(authorId, "image", "Street food tour", "4");
        JSONObject photo = new JSONObject();
        photo.put("small", "http://127.0.0.1/s1.jpg");
        photo.put("large", "http://127.0.0.1/l1.jpg");
        ((JSONObject) feed).getJSONArray("images").add(photo);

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
        assertEquals(FeedDetailActivity.class.getName(), opened.getComponent().getClassName());
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, opened).setup().get();
        assertTrue(Screens.visibleTexts(detail).contains("Street food tour"));
        assertTrue(Screens.visibleTexts(detail).contains("Fay"));

        detail.findViewById(IdRes.like_button).performClick();
        Backend.await(() -> detail.mFeedInfo.getIs_like() == 1);
        assertEquals(1, detail.mFeedInfo.getLike_num());
        assertEquals(feed.get("id"), detail.mFeedInfo.getId());
    }
}
