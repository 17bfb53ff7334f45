package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.CommentsNotificationActivity;
import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.AppPreferences;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 25: the messages tab's "Comments and likes" row opens the notices page; its Likes tab lists who
 * liked my story and its Comments tab who commented, with what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsNotificationTest {
    private BackendServer server;

    /** One request as another user's app sends it; answers data.info. */
    private String call(String service, Map<String, Object> user, String params) throws Exception {
        URL url = new URL(server.baseUrl() + "api/public/?service=" + service + "&uid=" + user.get("id")
                + "&token=" + user.get("token") + params);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject body = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(body.toJSONString(), 0, body.getJSONObject("data").getIntValue("code"));
            return body.getJSONObject("data").getString("info");
        }
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return Screens.visibleTexts(list);
    }

    @Test
    public void likesAndCommentsOnMyStoryAreListed() throws Exception {
        Backend.freshApp();
        server = Backend.start();
        Map<String, Object> ann = server.addUser("5552501", 2, "Ann");
        Map<String, Object> bob = server.addUser("5552502", 1, "Bob");
        Map<String, Object> cal = server.addUser("5552503", 1, "Cal");
        // Tweet.Publish answers the new story as one object (the app reads it with a
        // NoArrayDataHttpCallback, FeedPublishSuccessCallback).
        String story = JSON.parseObject(call("Tweet.Publish", ann, "&content="
                + URLEncoder.encode("Sunset at the beach", "UTF-8"))).getString("id");
        call("Tweet.AddLike", bob, "&tweet_id=" + story);
        call("Tweet.SetComment", cal, "&tweet_id=" + story + "&content=" + URLEncoder.encode("Lovely view", "UTF-8"));

        // Ann opens the messages tab and taps the comments-and-likes row.
        CommonAppConfig.getInstance().clearLoginInfo();
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(ann.get("id")))
                .putString("token", String.valueOf(ann.get("token")))
                .putString("txImUserSign", "sig-" + ann.get("id"))
                .putBoolean("is_finish_guide", true)
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(app.res2.StringRes.comments_notification_page_name);
        Backend.await(() -> rows(tab).contains(rowTitle));
        View row = null;
        for (int i = 0; i < tab.getChildCount(); i++) {
            View child = tab.getChildAt(i);
            if (Screens.visibleTexts(child).contains(rowTitle)) {
                row = child;
            }
        }
        row.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsNotificationActivity.class.getName(), started.getComponent().getClassName());

        CommentsNotificationActivity page = Robolectric.buildActivity(CommentsNotificationActivity.class, started)
                .setup().get();
        assertTrue(Screens.visibleTexts(page).contains("Likes"));
        RecyclerView likes = page.findViewById(IdRes.comments_notification_likes_fragment_recyclerView);
        Backend.await(() -> rows(likes).contains("Bob"));
        assertTrue(rows(likes).contains("Sunset at the beach"));

        ((ViewPager) page.findViewById(IdRes.visitor_appointment_activity_viewPager)).setCurrentItem(1);
        RecyclerView comments = page.findViewById(IdRes.comments_notification_comments_fragment_recyclerView);
        Backend.await(() -> rows(comments).contains("Lovely view"));
        assertTrue(rows(comments).contains("Cal"));
    }
}
