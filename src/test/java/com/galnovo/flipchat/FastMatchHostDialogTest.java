package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.custom.EdithProgressBar;
import com.galnovo.main.activity.TransparentDialogActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A host whose app is open gets a user's fast-match call invite over IM: the request
 * dialog opens, shows the user and counts down the
 * backend's fast-match waiting time; declining tells the user (action 5), answering opens the
 * host's call screen with the user's call.
 */
@RunWith(RobolectricTestRunner.class)
public class FastMatchHostDialogTest {
    private Map<String, Object> user;
    private Map<String, Object> host;

    private TransparentDialogActivity open() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        user = server.addUser("15550481", 1, "Ann");
        host = server.addUser("15550482", 2, "Bea");
        host.put("isauth", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        host.put("contain_auth_info", "1");
        host.put("auth_status", "1");
        app.AppPreferences.getInstance().putString(host.get("id") + "isClick", "clickAuthButton");
        String hid = String.valueOf(host.get("id"));
        String uid = String.valueOf(user.get("id"));
        // A new start of the app: its IM session is not signed in yet.
        app.config.CommonAppConfig.getInstance().isImLogin = false;
        Screens.launch(host);
        Backend.await(() -> hid.equals(TIMManager.getInstance().getLoginUser()));
        // The system reports the app in front.
        CallNotificationTest.systemReportsTheApp(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        // Ann's fast match picked Bea: her app checks the line and sends a fast-match call invite.
        user.put("coin", "500");
        String room = Backend.call("Live.Checklive", user, "&liveuid=" + hid).getJSONArray("info").getJSONObject(0).getString("showid");
        JSONObject invite = HostAnswersCallTest.invite(uid, room);
        invite.put("is_fast_match", true);
        HostAnswersCallTest.fromUser(uid, hid, invite);
        TransparentDialogActivity screen = Screens.next(TransparentDialogActivity.class);
        assertEquals("Ann", ((TextView) screen.findViewById(IdRes.tv_fm_name)).getText().toString());
        // The countdown runs for the backend's fast-match waiting time (8 s).
        EdithProgressBar bar = screen.findViewById(IdRes.fm_progress_bar);
        Backend.await(() -> bar.getMaxValue() == 8000);
        return screen;
    }

    @Test
    public void declineTellsTheUser() throws Exception {
        TransparentDialogActivity screen = open();
        screen.findViewById(IdRes.iv_fm_refuse).performClick();
        assertTrue(screen.isFinishing());
        String uid = String.valueOf(user.get("id"));
        Backend.await(() -> {
            try {
                return actionsSentTo(uid).contains(5);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void answerOpensTheHostCallScreen() throws Exception {
        TransparentDialogActivity screen = open();
        screen.findViewById(IdRes.iv_fm_accept).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.galnovo.one.activity.ChatV2AnchorActivity", started.getComponent().getClassName());
        ChatV2AnchorParam passed = started.getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(user.get("id")), passed.audienceId);
        assertTrue(screen.isFinishing());
    }

    private static List<Integer> actionsSentTo(String peer) throws Exception {
        Class<?> hub = Class.forName("com.tencent.imsdk.TIMStandInHub");
        Method all = hub.getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        List<Integer> actions = new java.util.ArrayList<>();
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer))) {
            TIMMessage m = (TIMMessage) o;
            if (m.getElement(0) instanceof TIMCustomElem) {
                JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                if ("call".equals(json.getString("method"))) {
                    actions.add(json.getIntValue("action"));
                }
            }
        }
        return actions;
    }
}
