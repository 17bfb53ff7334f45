package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.im.receiver.CommonDelayTaskReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.BackendServer;

/** The main screen posts the "hosts online" notification and an alarm withdraws it later. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundNotificationTest {
    @Test
    public void notificationCountsOnlineHostsAndTheAlarmWithdrawsIt() {
        Backend.freshApp();
        // A server of its own: the count covers every host that the backend knows.
        BackendServer server = BackendServer.start(0);
        app.config.CommonAppConfig.HOST = "http://127.0.0.1:" + server.port();
        JSONObject me = (JSONObject) (Object) server.addUser("15550931", 1, "Tom");
        for (String phone : new String[]{"15550932", "15550933"}) {
            ((JSONObject) (Object) server.addUser(phone, 2, "Host" + phone)).put("isauth", 1);
        }
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        Screens.launch(me);
        Backend.await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hosts are online", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("2 hosts you can call now", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        android.content.Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new CommonDelayTaskReceiver().onReceive(app, fired);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        server.stop();
        Backend.start();
    }
}
