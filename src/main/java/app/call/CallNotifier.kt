/*
 * Process-wide singleton that shows, tracks and cancels incoming-call notifications and plays the
 * looping ringtone. showIncomingCallNotification gives each notification a new id and remembers
 * the latest id per room, which cancelNotification later uses, and stopRingtone releases the
 * player that playRingtone created. pendingCallParam holds the call waiting to be opened. Messages
 * sent to handler go to CallNotifierCallback, which clears that call, its notification and the
 * ringtone when the room matches.
 */
package app.call

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.galnovo.common.CommonAppContext
import com.galnovo.im.InComingCallNotificationActionReceiver

class CallNotifier private constructor() {
    val handler: Handler
    private var notificationId = 0
    private val notificationIds = HashMap<String, Int>(8)
    /**
     * Read and cleared by CallNotifierCallback and CallRestoreTask, which act only on an anchor or
     * audience chat param.
     */
    var pendingCallParam: Any? = null
    private var ringtonePlayer: MediaPlayer? = null

    companion object {
        private var instance: CallNotifier? = null
        val holder = CallNotifierHolder()
        /**
         * Both routes to the instance go through the holder's synchronized getInstance, so
         * concurrent first calls create only one CallNotifier.
         */
        @JvmStatic fun getInstance(): CallNotifier = holder.getInstance()
    }

    init {
        handler = Handler(CallNotifierCallback(this))
    }

    class CallNotifierHolder {
        @Synchronized
        fun getInstance(): CallNotifier {
            if (instance == null) {
                instance = CallNotifier()
            }
            return instance!!
        }
    }

    fun showIncomingCallNotification(roomId: String, name: String, callData: Parcelable?) {
        val intent = Intent(CommonAppContext.sInstance, InComingCallNotificationActionReceiver::class.java)
        intent.putExtra("CALL_NOTIFICATION_DATE", callData)
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and a tap carries that notification's callData.
        val pendingIntent = PendingIntent.getBroadcast(
            CommonAppContext.sInstance,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationManager = CommonAppContext.sInstance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        // From API 26 the importance and vibration come from the "call" channel, registered again
        // on each call. Registering an existing channel id does not reset its importance. Below
        // API 26 the builder is given raw defaults, priority and visibility values instead.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = NotificationChannel("call", "Nova-call", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "nova call"
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
            notification = Notification.Builder(CommonAppContext.sInstance, "call")
                .setContentTitle(CommonAppContext.sInstance.getString(StringRes.app_name))
                .setContentText(CommonAppContext.sInstance.getString(StringRes.in_coming_call_notification_content, name))
                .setSmallIcon(Drawables.notification_logo)
                .setLargeIcon(BitmapFactory.decodeResource(CommonAppContext.sInstance.resources, Drawables.notification_logo))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build()
        } else if (Build.VERSION.SDK_INT >= 24) {
            // The API 24–25 branch and the older branch differ only in the priority value.
            val builder = NotificationCompat.Builder(CommonAppContext.sInstance, "call")
                .setContentTitle(CommonAppContext.sInstance.getString(StringRes.app_name))
                .setContentText(CommonAppContext.sInstance.getString(StringRes.in_coming_call_notification_content, name))
                .setSmallIcon(Drawables.notification_logo)
                .setLargeIcon(BitmapFactory.decodeResource(CommonAppContext.sInstance.resources, Drawables.notification_logo))
                .setAutoCancel(true)
                .setDefaults(2)
                .setContentIntent(pendingIntent)
                .setPriority(4)
                .setFullScreenIntent(pendingIntent, true)
                .setVisibility(1)
            notification = builder.build()
        } else {
            val builder = NotificationCompat.Builder(CommonAppContext.sInstance, "call")
                .setContentTitle(CommonAppContext.sInstance.getString(StringRes.app_name))
                .setContentText(CommonAppContext.sInstance.getString(StringRes.in_coming_call_notification_content, name))
                .setSmallIcon(Drawables.notification_logo)
                .setLargeIcon(BitmapFactory.decodeResource(CommonAppContext.sInstance.resources, Drawables.notification_logo))
                .setAutoCancel(true)
                .setDefaults(2)
                .setContentIntent(pendingIntent)
                .setPriority(1)
                .setFullScreenIntent(pendingIntent, true)
                .setVisibility(1)
            notification = builder.build()
        }
        notificationManager.notify(notificationId, notification)
        // Only the latest id per room is kept. Rooms A, B, then A again get ids 0, 1 and 2,
        // leaving A mapped to 2, so cancelNotification("A") cancels id 2 and id 0 stays until
        // tapped or dismissed.
        notificationIds[roomId] = notificationId
        // The counter advances after notify, so the next notification and its PendingIntent use a
        // fresh id and request code.
        notificationId++
    }

    fun isAppInForeground(): Boolean {
        val am = CommonAppContext.sInstance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Returns true on the first running process whose importance equals 100 and whose name is
        // this app's process name. A null or empty process list gives false.
        for (appProcess in am.runningAppProcesses ?: emptyList()) {
            if (appProcess.importance == 100 && CommonAppContext.sInstance.applicationInfo.processName == appProcess.processName) {
                return true
            }
        }
        return false
    }

    fun playRingtone() {
        // Releasing any earlier player first keeps at most one MediaPlayer alive.
        stopRingtone()
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared, and the safe
            // calls then skip playback. Other exceptions are printed and swallowed.
            ringtonePlayer = MediaPlayer.create(CommonAppContext.sInstance, RawRes.incoming_call)
            ringtonePlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            ringtonePlayer?.setVolume(1f, 1f)
            // Looping keeps the ringtone going until stopRingtone runs.
            ringtonePlayer?.isLooping = true
            ringtonePlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelNotification(roomId: String) {
        // An unknown room, or one already cancelled, does nothing.
        val nId = notificationIds[roomId]
        if (nId != null) {
            val notificationManager = CommonAppContext.sInstance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(nId)
            notificationIds.remove(roomId)
        }
    }

    fun stopRingtone() {
        ringtonePlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            // release runs even when the player is not playing, and nulling the field makes
            // repeated calls do nothing.
            it.release()
            ringtonePlayer = null
        }
    }
}
