package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.one.activity.ChatV2AnchorActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.anchor.ChatV2AnchorPlayAndPushFragment;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res3.ChatV2Ids;
import backend.BackendServer;

/**
 * While a host's call runs, the screen goes off (the system's broadcast): the call screen
 * reports it, naming the user of the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOffReportTest {
    /** A call command from the user to the host, as the user's app sends it over IM. */
    private static void fromUser(String userId, String hostId, JSONObject command) throws Exception {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(command.toJSONString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        Method receive = Class.forName("com.tencent.imsdk.TIMStandInHub")
                .getDeclaredMethod("receive", String.class, String.class, TIMMessage.class);
        receive.setAccessible(true);
        receive.invoke(null, userId, hostId, msg);
    }

    @Test
    public void screenOffDuringACallIsReported() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5556501", 1, "Ann");
        ann.put("coin", "500");
        Map<String, Object> bea = server.addUser("5556502", 2, "Bea");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(bea);
        String uid = String.valueOf(ann.get("id"));
        String hid = String.valueOf(bea.get("id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Screens.launch(bea);
        main.findViewById(IdRes.main_tab_message).performClick();
        Backend.await(() -> CommonAppConfig.getInstance().isImLogin);

        // Ann's call reaches Bea (as the incoming-call notification opens it); Bea answers and
        // Ann's app connects.
        String room = "room" + uid;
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
        Backend.await(() -> screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button) != null);
        screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_accept_button).performClick();
        Backend.await(() -> call.getMChargeMode() == 1);
        JSONObject connected = new JSONObject();
        connected.put("method", "call");
        connected.put("action", 10);
        connected.put("pull", room + "_" + uid);
        connected.put("platform", "Android");
        connected.put("system_language", "en");
        fromUser(uid, hid, connected);
        Backend.await(() -> !screen.getVisible());

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.clear();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Bundle report = analytics.lastParams("ReportEvent_10");
        assertNotNull(analytics.loggedEvents().toString(), report);
        assertEquals("screenOff", report.getString("action"));
        assertEquals(uid, report.getString("uid"));
    }
}
