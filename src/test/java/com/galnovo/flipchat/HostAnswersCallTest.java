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
 * Job 51: a user calls a host; the host answers on the incoming-call screen, the call connects
 * (IM commands through the Tencent stand-in, streams through the Zego stand-in), the host hangs up
 * and the rating of the user opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAnswersCallTest {
    /** A call command from the user to the host, as the user's app sends it over IM. */
    private static void fromUser(String userId, String hostId, JSONObject command) throws Exception {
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

    @Test
    public void hostAnswersTalksAndHangsUp() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> user = s.addUser("5553001", 1, "Ann");
        Map<String, Object> host = s.addUser("5553002", 2, "Bea");
        user.put("coin", "500");
        String uid = (String) user.get("id");
        String hid = (String) host.get("id"), htok = (String) host.get("token");
        // Camera and microphone were allowed before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        CommonAppConfig config = CommonAppConfig.getInstance();
        config.fetchConfig(result -> { });
        Backend.await(() -> config.getConfig() != null);
        config.setLoginInfo(hid, htok, false);
        config.userBean = JSON.parseObject(JSON.toJSONString(host), UserBean.class);
        TIMManager.getInstance().login(hid, "sig", null);
        String room = "room" + uid;

        // The user's call arrives (as the incoming-call notification opens it).
        ChatV2AnchorParam param = new ChatV2AnchorParam();
        param.audienceId = uid;
        param.audienceName = "Ann";
        param.audienceAvatar = "";
        param.roomId = room;
        param.playStreamId = room + "_" + uid;
        param.active = false;
        param.needPlayCallRing = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatV2AnchorActivity.class)
                .putExtra("chatParamAnc", param);
        ChatV2AnchorActivity screen = Robolectric.buildActivity(ChatV2AnchorActivity.class, intent).setup().get();
        ChatV2AnchorPlayAndPushFragment call = (ChatV2AnchorPlayAndPushFragment) screen.getChatDialog();
        assertNotNull(call);
        Backend.await(() -> screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button) != null);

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
