package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.one.activity.ChatV2AnchorActivity;
import com.tencent.imsdk.TIMManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res3.ChatV2Ids;
import backend.BackendServer;

/**
 * A user calls a host whose app is in the background: the IM invite rings with the
 * incoming-call notification, which goes when the user cancels; tapping it (the PendingIntent the
 * system hands in) goes through InComingCallNotificationActionReceiver to the host's incoming-call
 * screen for that call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationTest {

    private Map<String, Object> user;
    private String uid;
    private String hid;

    /**
     * Bea, an approved host who has seen her approval (the launcher opens the main screen for her),
     * has the app in the background when Ann calls: the invite rings with a notification and no
     * screen opens. Returns Ann's room.
     */
    private String annCallsBeaInTheBackground(String annPhone, String beaPhone) throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        user = s.addUser(annPhone, 1, "Ann");
        Map<String, Object> host = s.addUser(beaPhone, 2, "Bea");
        user.put("coin", "500");
        Backend.approvedHost(host);
        uid = (String) user.get("id");
        hid = (String) host.get("id");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // A new start of the app: its IM session is not signed in yet and no call is going on.
        app.config.CommonAppConfig.getInstance().isImLogin = false;
        app.config.CommonAppConfig.getInstance().anchorInOneOnOne = false;
        Screens.launch(host);
        Backend.await(() -> hid.equals(TIMManager.getInstance().getLoginUser()));

        // Bea's app goes to the background (the system reports its process as cached).
        systemReportsTheApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        String room = Backend.call("Live.Checklive", user, "&liveuid=" + hid).getJSONArray("info").getJSONObject(0).getString("showid");
        HostAnswersCallTest.fromUser(uid, hid, HostAnswersCallTest.invite(uid, room));
        Backend.await(() -> calling(notifications(), "Ann is calling you") != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
        return room;
    }

    @Test
    public void notificationTapOpensTheIncomingCall() throws Exception {
        String room = annCallsBeaInTheBackground("5553101", "5553102");
        NotificationManager notifications = notifications();

        // Ann hangs up before Bea answers (action 1): the notification goes; then she calls again.
        HostAnswersCallTest.fromUser(uid, hid, JSON.parseObject("{\"method\":\"call\",\"action\":1,\"id\":\"" + uid + "\"}"));
        Backend.await(() -> calling(notifications, "Ann is calling you") == null);
        HostAnswersCallTest.fromUser(uid, hid, HostAnswersCallTest.invite(uid, room));
        Notification[] ringing = new Notification[1];
        Backend.await(() -> (ringing[0] = calling(notifications, "Ann is calling you")) != null);

        // Bea taps the notification: the incoming call for Ann's room opens.
        ringing[0].contentIntent.send();
        ChatV2AnchorActivity screen = Screens.next(ChatV2AnchorActivity.class);
        ChatV2AnchorParam param = screen.getIntent().getParcelableExtra("chatParamAnc");
        assertEquals(room, param.roomId);
        Backend.await(() -> screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_name) != null);
        assertEquals("Ann", ((TextView) screen.findViewById(ChatV2Ids.chat_v2_anchor_incoming_call_fragment_name)).getText().toString());
    }

    @Test
    public void olderNotificationDoesNotOpenTheNewerCall() throws Exception {
        String room = annCallsBeaInTheBackground("5553103", "5553104");
        NotificationManager notifications = notifications();

        // Then Cal calls her from his own room: two notifications ring.
        JSONObject calInvite = HostAnswersCallTest.invite("5553105", room + "_cal");
        calInvite.put("user_nickname", "Cal");
        HostAnswersCallTest.fromUser("5553105", hid, calInvite);
        Backend.await(() -> calling(notifications, "Cal is calling you") != null);

        // Bea taps Ann's (older) notification: Cal's call must not open.
        calling(notifications, "Ann is calling you").contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatV2AnchorParam param = opened == null ? null : opened.getParcelableExtra("chatParamAnc");
        assertTrue("Ann's notification opened Cal's call", param == null || !(room + "_cal").equals(param.roomId));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the system reports about the app's process: in front (IMPORTANCE_FOREGROUND) or not. */
    static void systemReportsTheApp(int importance) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getApplicationInfo().processName, android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static Notification calling(NotificationManager manager, String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence content = shadowOf(n).getContentText();
            if (content != null && text.contentEquals(content)) {
                return n;
            }
        }
        return null;
    }
}
