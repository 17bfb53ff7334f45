/*
 * Foreground service that, on each start command, asks the server for message pushes when the user
 * is logged in, then arms a wakeup alarm three minutes ahead aimed at MessagePushAlarmReceiver.
 * The push request's success result is ignored, and the service cannot be bound.
 */
package com.galnovo.main.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import app.config.CommonAppConfig;

import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.receiver.MessagePushAlarmReceiver;

import notification.ForegroundNotifier;

public class MessagePushService extends Service {

    /**
     * Shared by every request this service sends; success does nothing, and errors go to
     * HttpCallback's default handling.
     */
    public final HttpCallback pushCallback = new HttpCallback() {

        @Override
        public void onError(String msg) {
            super.onError(msg);
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Notification noti = ForegroundNotifier.NotificationFactoryHolder.INSTANCE.createNotification(this, null, null);
        // Id 110 is also used in onStartCommand, so the later call updates the same notification
        // rather than posting another.
        startForeground(110, noti);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification noti = ForegroundNotifier.NotificationFactoryHolder.INSTANCE.createNotification(this, null, null);
        startForeground(110, noti);

        // Only a logged-in user triggers a request, but the alarm below is set either way.
        if (CommonAppConfig.getInstance().loggedIn) {
            CommonHttpUtil.messagePush(1, 2, "", null, "", CommonAppConfig.getInstance().getUid(), pushCallback);
        }

        // 3 × 60 × 1000 = 180000 ms, added to elapsedRealtime so the delay counts time asleep and
        // the WAKEUP type wakes the device.
        long time = 3 * 60 * 1000;
        long triggerAtTime = SystemClock.elapsedRealtime() + time;
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, MessagePushAlarmReceiver.class);
        // The same component and request code 0 on every start give the same PendingIntent, so set
        // replaces the previous alarm instead of adding one per call.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        try {
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        }catch (NullPointerException e) {
            e.toString();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }


    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

}
