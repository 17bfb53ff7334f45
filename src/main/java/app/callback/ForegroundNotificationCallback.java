/*
 * Handles a response carrying foreground notification settings. On code 0 with a non-empty body,
 * it shows a notification with the given title and text. Then, depending on duration, it either
 * schedules a delayed broadcast or cancels the notification.
 */
package app.callback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.CommonAppContext;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.im.receiver.CommonDelayTaskReceiver;
import com.galnovo.main.activity.MainActivity;

import notification.ForegroundNotifier;

public class ForegroundNotificationCallback extends NoArrayDataHttpCallback {

    public ForegroundNotificationCallback(MainActivity activity) {
    }

    @Override
    public void onSuccess(int code, String msg, String info) {
        // Non-zero codes and empty bodies leave the notification untouched.
        if (code == 0 && !TextUtils.isEmpty(info)) {
            JSONObject object = JSON.parseObject(info);
            String title = object.getString("foreground_notification_title");
            String desc = object.getString("foreground_notification_desc");
            ForegroundNotifier notifier = ForegroundNotifier.NotificationFactoryHolder.INSTANCE;
            notifier.showNotification(CommonAppContext.instance, title, desc);
            // getLongValue gives 0 for a missing "duration". That counts as non-negative, so the
            // broadcast is scheduled at once instead of cancelling.
            long duration = object.getLongValue("duration");
            if (duration >= 0) {
                AlarmManager alarmManager = ((AlarmManager) CommonAppContext.instance.getSystemService(Context.ALARM_SERVICE));
                // The elapsed-realtime base matches the ELAPSED_REALTIME_WAKEUP alarm type, so
                // wall-clock changes do not move it; a duration of 60000 fires one minute later.
                long time = SystemClock.elapsedRealtime() + duration;
                Intent i = new Intent(CommonAppContext.instance, CommonDelayTaskReceiver.class);
                i.putExtra("task_type", 1);
                PendingIntent pi = PendingIntent.getBroadcast(CommonAppContext.instance, 0, i, 0);
                try {
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pi);
                } catch (Exception ignored) {
                }
            } else {
                // A negative duration cancels the notification that was just shown above.
                notifier.cancelNotification();
            }
        }
    }
}
