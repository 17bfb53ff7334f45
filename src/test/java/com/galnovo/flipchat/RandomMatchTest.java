package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MatchAnchorActivity;
import com.galnovo.main.activity.MatchAudienceActivity;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Random video match from the Match tab. A user is paired with a host who is
 * waiting (and reports her from the match); a waiting host is paired with a user who starts
 * matching.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomMatchTest {

    /** Starts the app signed in as me, goes to the Match tab and taps "Start matching". */
    static void startMatchingFromTab(Map<String, Object> me) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // A new start of the app: its IM session is not signed in yet.
        app.config.CommonAppConfig.getInstance().isImLogin = false;
        MainActivity main = Screens.launch(me);
        main.clickMatchTab();
        Backend.await(() -> {
            View start = main.findViewById(IdRes.v_match);
            return start != null && start.isShown();
        });
        main.findViewById(IdRes.v_match).performClick();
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
        assertEquals(1009, Backend.call("Match.AnchorMatch", host, "").getIntValue("code"));

        startMatchingFromTab(user);
        MatchAudienceActivity screen = Screens.next(MatchAudienceActivity.class);

        // The backend pairs Ann with Bea; the loading page shows who was found.
        Backend.await(() -> screen.matchInfo != null);
        assertEquals(host.get("id"), screen.matchInfo.getId());
        Backend.await(() -> "Bea".equals(text(screen, IdRes.match_v4_loading_fragment_user_name)));
        // Ann reports Bea: the sheet fills with the backend's reasons and the one she taps is sent.
        screen.ivReport.performClick();
        Backend.await(() -> screen.reportDialog.getDialog() != null && ((android.view.ViewGroup) screen.reportDialog.getDialog()
                .findViewById(IdRes.report_v3_dialog_report_options_container)).getChildCount() > 0);
        ((android.view.ViewGroup) screen.reportDialog.getDialog().findViewById(IdRes.report_v3_dialog_report_options_container)).getChildAt(0).performClick();
        Backend.await(() -> s.reports().size() == 1);
        assertEquals(String.valueOf(host.get("id")), String.valueOf(s.reports().get(0).get("touid")));
        // Bea is no longer waiting: a second user only queues.
        Map<String, Object> other = s.addUser("5556003", 1, "Cid");
        assertEquals(1009, Backend.call("Match.UserMatch", other, "").getIntValue("code"));
    }

    @Test
    public void waitingHostIsPairedWithAUser() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> host = s.addUser("5556102", 2, "Bea");
        Map<String, Object> user = s.addUser("5556101", 1, "Ann");
        Backend.approvedHost(host);
        // An approved host who has seen her approval: the launcher opens the main screen for her.

        startMatchingFromTab(host);
        MatchAnchorActivity screen = Screens.next(MatchAnchorActivity.class);

        // Bea's request queues her; then Ann starts matching and is paired with her.
        JSONObject[] paired = new JSONObject[1];
        Backend.await(() -> {
            try {
                JSONObject answer = Backend.call("Match.UserMatch", user, "");
                if (answer.getIntValue("code") == 0) {
                    paired[0] = answer.getJSONObject("info");
                } else {
                    // Bea isn't waiting yet: Ann stops waiting herself and tries again.
                    Backend.call("Match.UserCancel", user, "");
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
