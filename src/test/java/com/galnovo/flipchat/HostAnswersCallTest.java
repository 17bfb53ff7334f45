package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.common.bean.UserBean;
import com.galnovo.one.activity.ChatV2AnchorActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.anchor.ChatV2AnchorPlayAndPushFragment;
import app.config.CommonAppConfig;
import app.res3.ChatV2Ids;
import backend.BackendServer;

/**
 * A user calls a host whose app is open; the IM invite opens the incoming-call screen, the
 * host answers there, the call connects
 * (IM commands through the Tencent stand-in, streams through the Zego stand-in), the host hangs up
 * and the rating of the user opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAnswersCallTest {
    /** A call command from the user to the host, as the user's app sends it over IM. */
    static void fromUser(String userId, String hostId, JSONObject command) throws Exception {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(command.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Class<?> hub = Class.forName("com.tencent.imsdk.TIMStandInHub");
        Method receive = hub.getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, userId, hostId, msg);
    }

    /** The call actions the host sent to the user over IM. */
    private static String actionsSentTo(String userId) throws Exception {
        Class<?> hub = Class.forName("com.tencent.imsdk.TIMStandInHub");
        Method all = hub.getDeclaredMethod("all", TIMConversation.class);
        all.setAccessible(true);
        StringBuilder actions = new StringBuilder();
        for (Object o : (List<?>) all.invoke(null, TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId))) {
            TIMMessage m = (TIMMessage) o;
            if (m.getElement(0) instanceof TIMCustomElem) {
                JSONObject json = JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8));
                if ("call".equals(json.getString("method"))) {
                    actions.append(json.getIntValue("action")).append(' ');
                }
            }
        }
        return actions.toString().trim();
    }

    /** The call invite (action 0) as the user's app sends it (CallSignalSender.startCall). */
    static JSONObject invite(String uid, String room) {
        JSONObject invite = new JSONObject();
        invite.put("method", "call");
        invite.put("action", 0);
        invite.put("id", uid);
        invite.put("user_nickname", "Ann");
        invite.put("avatar", "");
        invite.put("showid", room);
        invite.put("type", 1);
        invite.put("zego_stream_id", room + "_" + uid);
        invite.put("is_fast_match", false);
        invite.put("platform", "Android");
        invite.put("system_language", "en");
        return invite;
    }

    @Test
    public void hostAnswersTalksAndHangsUp() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5553001", 1, "Ann");
        Map<String, Object> host = s.addUser("5553002", 2, "Bea");
        user.put("coin", "500");
        String uid = (String) user.get("id");
        String hid = (String) host.get("id");
        Backend.approvedHost(host);
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        // Camera and microphone were allowed before; Bea's app is open on its main screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Screens.launch(host);
        Backend.await(() -> hid.equals(TIMManager.getInstance().getLoginUser()));
        // The system reports the app in front.
        CallNotificationTest.systemReportsTheApp(android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        // Ann calls Bea: her app checks the line (Live.Checklive) and sends the invite over IM.
        JSONObject line = Backend.call("Live.Checklive", user, "&liveuid=" + hid).getJSONArray("info").getJSONObject(0);
        String room = line.getString("showid");
        fromUser(uid, hid, invite(uid, room));

        // Bea's app opens the incoming call.
        ChatV2AnchorActivity screen = Screens.next(ChatV2AnchorActivity.class);
        ChatV2AnchorPlayAndPushFragment call = (ChatV2AnchorPlayAndPushFragment) screen.getChatDialog();
        assertNotNull(call);
        Backend.await(() -> screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button) != null);
        assertEquals("Ann", ((TextView) screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_name)).getText().toString());

        // The host answers: the backend starts the call, the user is told (action 4) and the
        // host's streams start.
        screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button).performClick();
        Backend.await(() -> call.getMChargeMode() == 1);
        assertEquals(room + "_" + hid, call.mPushStreamId);
        assertTrue(actionsSentTo(uid).contains("4"));

        // The user's app connects (action 10 with its stream): the ringing screen gives way.
        JSONObject connected = new JSONObject();
        connected.put("method", "call");
        connected.put("action", 10);
        connected.put("pull", room + "_" + uid);
        connected.put("platform", "Android");
        connected.put("system_language", "en");
        fromUser(uid, hid, connected);
        Backend.await(() -> call.getRingFragment() == null || !call.getRingFragment().isAdded());
        assertTrue("call screen gone: " + Screens.visibleTexts(screen), call.isAdded() && screen.getEvaluationDialog() == null);
        TextView name = screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_name);
        assertEquals("Ann", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_timer_group).getVisibility());

        // The host hangs up and confirms: the user is told (action 8) and the rating opens.
        screen.findViewById(ChatV2Ids.chat_v2_anchor_play_and_push_fragment_hang_up_button).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        clickConfirm();
        Backend.await(() -> screen.getEvaluationDialog() != null);
        FrameLayout frame = screen.findViewById(ChatV2Ids.chat_v2_activity_content_frame);
        List<String> texts = Screens.visibleTexts(frame);
        assertTrue(texts.toString(), texts.contains("Rate this call") && texts.contains("Ann"));
        // The host's side charged the user for the first minute (Live.AnchorCharge).
        assertTrue(String.valueOf(user.get("coin")), Integer.parseInt(String.valueOf(user.get("coin"))) < 500);
    }

    /** Taps the confirm button of the "end this call?" dialog. */
    private static void clickConfirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        List<View> found = new java.util.ArrayList<>();
        collect(root, found);
        for (View v : found) {
            if (v instanceof TextView && "OK".contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
