package com.galnovo.flipchat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.FeedNotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import api.FeedApi;
import app.config.CommonAppConfig;
import app.res2.IdRes;

/**
 * Job 24: after another user liked and commented on my story, the story notifications screen
 * lists both (who, "liked your story", the comment text).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedNotificationTest {
    private JSONObject me;
    private JSONObject fan;

    @Before
    public void users() {
        Backend.freshApp();
        me = (JSONObject) Backend.start().addUser("15550501", 2, "Gia");
        fan = (JSONObject) Backend.start().addUser("15550502", 1, "Hal");
    }

    private static void signInAs(JSONObject user) {
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(user.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
    }

    @Test
    public void likesAndCommentsOnMyStoryAreListed() {
        String feedId = (String) Backend.start().addFeed(me.getString("id"), "text", "My first story", null).get("id");

        signInAs(fan);
        AtomicInteger answered = new AtomicInteger();
        NoArrayDataHttpCallback count = new NoArrayDataHttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                answered.incrementAndGet();
            }
        };
        FeedApi.likeFeed(feedId, count);
        FeedApi.sendComment(feedId, "", "Lovely picture!", count);
        Backend.await(() -> answered.get() == 2);

        signInAs(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedNotificationActivity.class);
        FeedNotificationActivity page = Robolectric.buildActivity(FeedNotificationActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Hal"));
        assertTrue(texts.toString(), texts.contains("liked your story"));
        assertTrue(texts.toString(), texts.contains("Lovely picture!"));
    }
}
