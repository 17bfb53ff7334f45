package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.res2.StringRes;

/**
 * Builds the notification that the app's foreground services show.
 */
public class ForegroundNotifier {
    private static final String CHANNEL_ID = "foreground";

    public static final class NotificationFactoryHolder {
        public static final ForegroundNotifier INSTANCE = new ForegroundNotifier();
    }

    /** The notification, with the app's name when no title is given. */
    public Notification createNotification(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(StringRes.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title == null ? context.getString(StringRes.app_name) : title)
                .setContentText(content)
                .build();
    }

    /** Id of the timed notification that showNotification posts. */
    private static final int TIMED_NOTIFICATION_ID = 0x4e01;

    /** Posts the timed foreground notification (title and text from the backend). */
    public void showNotification(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(TIMED_NOTIFICATION_ID, createNotification(context, title, content));
    }

    /** Removes the notification that showNotification posted. */
    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) com.galnovo.common.CommonAppContext.instance
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(TIMED_NOTIFICATION_ID);
    }

    /** The delayed task scheduled after showNotification: the timed notification's time is up. */
    public void runDelayedTask() {
        cancelNotification();
    }

    /** Removes every notification the app shows (logout, session expiry). */
    public void cancelAll() {
        NotificationManager manager = (NotificationManager) com.galnovo.common.CommonAppContext.instance
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
