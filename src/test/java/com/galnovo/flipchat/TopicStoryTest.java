package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.TopicStoryActivity;
import com.galnovo.main.adapter.MainStoryItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * Job 22: a topic chip opens the topic's page (extras topicId / topicName), which lists the
 * published stories of that topic only, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicStoryTest {
    private String authorId;

    @Before
    public void signIn() {
        Backend.freshApp();
        JSONObject me = (JSONObject) Backend.start().addUser("15550201", 1, "Ben");
        JSONObject author = (JSONObject) Backend.start().addUser("15550202", 2, "Amy");
        authorId = author.getString("id");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void theTopicsStoriesAreListed() {
        Backend.start().addFeed(authorId, "text", "Beach day in Lisbon", "2");
        Backend.start().addFeed(authorId, "text", "Pasta night", "3");
        Backend.start().addFeed(authorId, "text", "Mountains at dawn", "2");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicStoryActivity.class);
        intent.putExtra("topicId", "2");
        intent.putExtra("topicName", "Travel");
        TopicStoryActivity page = Robolectric.buildActivity(TopicStoryActivity.class, intent).setup().get();
        MainStoryItemAdapter adapter = TopicStoryActivity.getStoryAdapter(page);
        Backend.await(() -> adapter.getItemCount() == 2);

        RecyclerView list = page.findViewById(IdRes.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.contains("Travel"));
        assertTrue(texts.contains("Beach day in Lisbon"));
        assertTrue(texts.contains("Mountains at dawn"));
        assertFalse(texts.contains("Pasta night"));
        assertTrue(texts.contains("Amy"));
        assertEquals("2", adapter.getFeeds().get(0).getTopic());
    }
}
