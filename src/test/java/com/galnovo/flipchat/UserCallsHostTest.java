package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.one.activity.ChatV2AudienceActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.anchor.AudiencePlayAndPushFragment;
import app.chat.ChatCallManager;
import app.config.CommonAppConfig;
import app.res3.ChatV2Ids;
import backend.BackendServer;

/**
 * Job 50: a user calls a host from a chat (ChatCallManager, Live.Checklive), the call screen rings
 * the host over IM, the host answers, the call runs, the user hangs up and rates the call.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCallsHostTest {
    private static JSONObject call(BackendServer s, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "api/public/?service=" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private static Class<?> hub() throws Exception {
        return Class.forName("com.tencent.imsdk.TIMStandInHub");
    }

    /** A call command from the host's app to the user. */
    private static void fromHost(String hostId, String userId, JSONObject command) throws Exception {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(command.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Method receive = hub().getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, hostId, userId, msg);
    }

    /** The call commands the user's app sent to the host. */
    private static List<JSONObject> sentTo(String hostId) throws Exception {
        Method all = hub().getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, hostId))) {
            TIMMessage m = (TIMMessage) o;
            if (m.isSelf() && m.getElement(0) instanceof TIMCustomElem) {
                JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                if ("call".equals(json.getString("method"))) {
                    out.add(json);
                }
            }
        }
        return out;
    }

    private static boolean sentAction(String hostId, int action) throws Exception {
        for (JSONObject json : sentTo(hostId)) {
            if (json.getIntValue("action") == action) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userCallsHostTalksHangsUpAndRates() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5554001", 1, "Ann");
        Map<String, Object> host = s.addUser("5554002", 2, "Bea");
        user.put("coin", "500");
        String uid = (String) user.get("id"), utok = (String) user.get("token");
        String hid = (String) host.get("id"), htok = (String) host.get("token");
        // Camera and microphone were allowed before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        CommonAppConfig config = CommonAppConfig.getInstance();
        config.fetchConfig(result -> { });
        Backend.await(() -> config.getConfig() != null);
        config.setLoginInfo(uid, utok, false);
        config.userBean = JSON.parseObject(JSON.toJSONString(user), UserBean.class);
        TIMManager.getInstance().login(uid, "sig", null);

        // From the chat with Bea the user taps "video call".
        AppCompatActivity chat = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserBean bea = new UserBean();
        bea.setId(hid);
        bea.setUserNiceName("Bea");
        new ChatCallManager(chat, "chat", "call").startAudienceCall(hid, 1, bea);
        Backend.await(() -> shadowOf(chat.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(ChatV2AudienceActivity.class.getName(), started.getComponent().getClassName());

        // The call screen rings Bea (IM action 0 with the room of the live check).
        ChatV2AudienceActivity screen = Robolectric.buildActivity(ChatV2AudienceActivity.class, started).setup().get();
        AudiencePlayAndPushFragment callScreen = (AudiencePlayAndPushFragment) screen.getChatDialog();
        assertNotNull(callScreen);
        Backend.await(() -> { try { return sentAction(hid, 0); } catch (Exception e) { throw new AssertionError(e); } });
        String room = callScreen.getMRoomId();
        assertEquals(room, sentTo(hid).get(0).getString("showid"));

        // Bea answers on her phone: the backend starts the call and her app tells the user (action 4).
        JSONObject answer = call(s, "Live.AnchorAnswer&uid=" + hid + "&token=" + htok + "&touid=" + uid + "&roomid=" + room);
        assertEquals(0, answer.getIntValue("code"));
        JSONObject answered = new JSONObject();
        answered.put("method", "call");
        answered.put("action", 4);
        answered.put("pull", answer.getJSONArray("info").getJSONObject(0).getString("zego_stream_id"));
        answered.put("platform", "Android");
        fromHost(hid, uid, answered);
        Backend.await(() -> callScreen.getMChargeMode() == 1);
        assertTrue(sentAction(hid, 10));
        TextView name = screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_name);
        assertEquals("Bea", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_timer_group).getVisibility());

        // The user hangs up and confirms: the backend ends the call and the rating opens.
        screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_hang_up_button).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        Backend.await(() -> screen.getEvaluationDialog() != null);
        ViewGroup frame = screen.findViewById(ChatV2Ids.chat_v2_activity_content_frame);
        assertTrue(Screens.visibleTexts(frame).toString(), Screens.visibleTexts(frame).contains("Rate this call"));
    }

    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
