package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MatchAnchorActivity;
import com.galnovo.main.activity.MatchAudienceActivity;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Jobs 40 and 41: random video match from the Match tab. A user is paired with a host who is
 * waiting; a waiting host is paired with a user who starts matching.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomMatchTest {
    private static JSONObject call(BackendServer s, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "api/public/?service=" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** Opens the main screen signed in as me, goes to the Match tab and taps "Start matching". */
    private static Intent startMatchingFromTab(Map<String, Object> me) {
        Backend.signIn(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.clickMatchTab();
        Backend.await(() -> {
            View start = main.findViewById(IdRes.v_match);
            return start != null && start.isShown();
        });
        main.findViewById(IdRes.v_match).performClick();
        Backend.await(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void userIsPairedWithAWaitingHost() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5556001", 1, "Ann");
        Map<String, Object> host = s.addUser("5556002", 2, "Bea");
        host.put("isauth", 1);
        // Bea is waiting for a match on her phone.
        JSONObject waiting = call(s, "Match.AnchorMatch&uid=" + host.get("id") + "&token=" + host.get("token"));
        assertEquals(1009, waiting.getIntValue("code"));

        Intent started = startMatchingFromTab(user);
        assertEquals(MatchAudienceActivity.class.getName(), started.getComponent().getClassName());
        MatchAudienceActivity screen = Robolectric.buildActivity(MatchAudienceActivity.class, started).setup().get();

        // The backend pairs Ann with Bea; the loading page shows who was found.
        Backend.await(() -> screen.matchInfo != null);
        assertEquals(host.get("id"), screen.matchInfo.getId());
        Backend.await(() -> "Bea".equals(text(screen, IdRes.match_v4_loading_fragment_user_name)));
        // Bea is no longer waiting: a second user only queues.
        Map<String, Object> other = s.addUser("5556003", 1, "Cid");
        assertEquals(1009, call(s, "Match.UserMatch&uid=" + other.get("id") + "&token=" + other.get("token")).getIntValue("code"));
    }

    @Test
    public void waitingHostIsPairedWithAUser() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> host = s.addUser("5556102", 2, "Bea");
        Map<String, Object> user = s.addUser("5556101", 1, "Ann");
        host.put("isauth", 1);

        Intent started = startMatchingFromTab(host);
        assertEquals(MatchAnchorActivity.class.getName(), started.getComponent().getClassName());
        TIMManager.getInstance().login(String.valueOf(host.get("id")), "sig", null);
        MatchAnchorActivity screen = Robolectric.buildActivity(MatchAnchorActivity.class, started).setup().get();

        // Bea's request queues her; then Ann starts matching and is paired with her.
        JSONObject[] paired = new JSONObject[1];
        Backend.await(() -> {
            try {
                JSONObject answer = call(s, "Match.UserMatch&uid=" + user.get("id") + "&token=" + user.get("token"));
                if (answer.getIntValue("code") == 0) {
                    paired[0] = answer.getJSONObject("info");
                } else {
                    // Bea isn't waiting yet: Ann stops waiting herself and tries again.
                    call(s, "Match.UserCancel&uid=" + user.get("id") + "&token=" + user.get("token"));
                }
                return paired[0] != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(host.get("id"), paired[0].getJSONObject("opp").getString("id"));

        // Ann's app tells Bea's over IM (matchV4, action 70, with Ann as Bea sees her).
        JSONObject found = paired[0].getJSONObject("mine");
        found.put("method", "matchV4");
        found.put("action", 70);
        found.put("free_seconds", paired[0].getIntValue("free_seconds"));
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(found.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Method receive = Class.forName("com.tencent.imsdk.TIMStandInHub")
                .getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, String.valueOf(user.get("id")), String.valueOf(host.get("id")), msg);

        Backend.await(() -> screen.matchInfo != null);
        assertEquals(user.get("id"), screen.matchInfo.getId());
        Backend.await(() -> "Ann".equals(text(screen, IdRes.match_v4_loading_fragment_user_name)));
        assertTrue(screen.matchInfo.getRoomId().startsWith("match"));
    }
}
