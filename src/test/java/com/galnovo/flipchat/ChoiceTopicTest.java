package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.ChoiceTopicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Job 21 (part): the topic picker lists the backend's topics and hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceTopicTest {
    @Before
    public void signIn() {
        Backend.freshApp();
        Map<String, Object> stored = Backend.start().addUser("15550177", 1, "Ben");
        JSONObject user = (JSONObject) stored;
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(user.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void topicsAreListedAndTheTappedOneIsReturned() {
        ChoiceTopicActivity picker = Robolectric.buildActivity(ChoiceTopicActivity.class).setup().get();
        Backend.await(() -> !picker.getTopics().isEmpty());
        RecyclerView list = picker.findViewById(IdRes.rv_topic);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(Screens.visibleTexts(picker).contains("Travel"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Travel", result.getStringExtra("topicName"));
        assertEquals("2", result.getStringExtra("topicId"));
        assertTrue(picker.isFinishing());
    }
}
