package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.FansActivity;
import com.galnovo.main.activity.FollowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38: the following list shows whom I follow and unfollows after the confirmation dialog; the
 * followers list shows who follows me.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    private BackendServer server;

    /** One follow as the user's own app sends it (User.SetAttent). */
    private void follow(Map<String, Object> user, Map<String, Object> to) throws Exception {
        URL url = new URL(server.baseUrl() + "api/public/?service=User.SetAttent&uid=" + user.get("id")
                + "&token=" + user.get("token") + "&touid=" + to.get("id"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject body = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(body.toJSONString(), 0, body.getJSONObject("data").getIntValue("code"));
        }
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return Screens.visibleTexts(list);
    }

    private static View rowOf(RecyclerView list, String name) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (Screens.visibleTexts(child).contains(name)) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void followingListUnfollowsAfterConfirmingAndFollowersAreListed() throws Exception {
        Backend.freshApp();
        server = Backend.start();
        Map<String, Object> tom = server.addUser("15550381", 1, "Tom");
        Map<String, Object> mia = server.addUser("15550382", 2, "Mia");
        Map<String, Object> ann = server.addUser("15550383", 2, "Ann");
        Map<String, Object> bob = server.addUser("15550384", 1, "Bob");
        follow(tom, mia);
        follow(tom, ann);
        follow(ann, tom);
        follow(bob, tom);
        Backend.signIn(tom);

        FollowActivity following = Robolectric.buildActivity(FollowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)).setup().get();
        RecyclerView list = following.findViewById(IdRes.follow_list);
        Backend.await(() -> rows(list).contains("Mia") && rows(list).contains("Ann"));
        assertTrue(Screens.visibleTexts(following).contains("Following"));

        // Mia's row: the button says Unfollow; a tap asks first, and confirming unfollows.
        View miaRow = rowOf(list, "Mia");
        TextView button = miaRow.findViewById(IdRes.btn_follow);
        assertEquals("Unfollow", button.getText().toString());
        Thread.sleep(600); // AppUtil.isFastClick drops a tap within 500 ms of the previous one
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) following.getSupportFragmentManager().findFragmentByTag("UnfollowTipDialog");
        assertNotNull(ask);
        Dialog dialog = ask.getDialog();
        assertEquals("Unfollow Mia?", ((TextView) dialog.findViewById(IdRes.tv_tip_content)).getText().toString());
        dialog.findViewById(IdRes.btnQuit).performClick();
        Backend.await(() -> "Follow".equals(((TextView) rowOf(list, "Mia").findViewById(IdRes.btn_follow)).getText().toString()));
        assertFalse(server.follows(String.valueOf(tom.get("id")), String.valueOf(mia.get("id"))));
        assertTrue(server.follows(String.valueOf(tom.get("id")), String.valueOf(ann.get("id"))));

        // The followers list: Ann and Bob follow Tom, Mia never did.
        FansActivity fans = Robolectric.buildActivity(FansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansActivity.class)).setup().get();
        RecyclerView fansList = fans.findViewById(IdRes.follow_list);
        Backend.await(() -> rows(fansList).contains("Ann") && rows(fansList).contains("Bob"));
        assertFalse(rows(fansList).contains("Mia"));
    }
}
