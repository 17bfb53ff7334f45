package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.galnovo.main.receiver.MessagePushAlarmReceiver;
import com.galnovo.main.service.MessagePushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

import backend.BackendServer;

/**
 * The push service that the application starts polls the backend for the signed-in user
 * (Message.Push) and sets an alarm three minutes on; the alarm's receiver starts the service
 * again, which polls again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePushPollTest {

    /** The next service start of the push service that the app asked the system for. */
    private static Intent nextPushServiceStart(Application app) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the push service was started", started);
        } while (!MessagePushService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void pollsEveryThreeMinutesWhileSignedIn() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5556401", 1, "Ann");
        Screens.launch(ann);
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);

        // The service the application started at its start runs.
        Robolectric.buildService(MessagePushService.class, nextPushServiceStart(app)).create().startCommand(0, 1);
        Backend.await(() -> server.pushes().size() == 1);
        assertEquals(String.valueOf(ann.get("id")), server.pushes().get(0).get("touid"));
        assertEquals("1", server.pushes().get(0).get("type"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(SystemClock.elapsedRealtime() + 3 * 60 * 1000, alarm.triggerAtTime, 1000);

        // Three minutes on, the system hands the alarm's broadcast to its receiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MessagePushAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        new MessagePushAlarmReceiver().onReceive(app, fired);
        Robolectric.buildService(MessagePushService.class, nextPushServiceStart(app)).create().startCommand(0, 2);
        Backend.await(() -> server.pushes().size() == 2);
    }
}
