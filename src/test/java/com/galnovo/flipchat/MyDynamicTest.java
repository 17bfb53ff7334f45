package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.FeedPublishActivity;
import com.galnovo.main.activity.MyDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * "my dynamics" lists the signed-in user's own stories (Tweet.my), newest first, and its
 * post button opens the story publisher.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicTest {

    @Test
    public void myStoriesAreListedAndPostOpensThePublisher() {
        Backend.freshApp();
        JSONObject me = (JSONObject) (Object) Backend.start().addUser("15550931", 2, "Iris");
        JSONObject other = (JSONObject) (Object) Backend.start().addUser("15550932", 1, "Owen");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
        Backend.start().addFeed(me.getString("id"), "text", "Morning run by the river", null);
        Backend.start().addFeed(other.getString("id"), "text", "Someone else's story", null);
        Backend.start().addFeed(me.getString("id"), "text", "New recipe tonight", null);

        // Nothing in the app starts MyDynamicActivity (deprecated): it is opened by its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class);
        MyDynamicActivity page = Robolectric.buildActivity(MyDynamicActivity.class, intent).setup().get();
        RecyclerView list = page.dynamicHelper.refreshView.mRecyclerView;
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.contains("New recipe tonight"));
        assertTrue(texts.contains("Morning run by the river"));
        assertFalse(texts.contains("Someone else's story"));
        assertEquals("New recipe tonight", Screens.visibleTexts(list.getChildAt(0)).get(0));

        page.findViewById(IdRes.btn_to_publish).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FeedPublishActivity.class.getName(), next.getComponent().getClassName());
    }
}
