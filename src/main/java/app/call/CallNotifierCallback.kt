/*
 * Handler callback for CallNotifier's handler. When a message's CALL_ROOM_ID matches the room of
 * the pending anchor or audience param, it cancels that room's notification, clears the pending
 * param and stops the ringtone.
 */
package app.call

import android.os.Handler
import android.os.Message
import com.galnovo.common.bean.ChatV2AnchorParam
import com.galnovo.common.bean.ChatV2AudienceParam

class CallNotifierCallback(private val notifier: CallNotifier) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (notifier.pendingCallParam == null) {
            return false
        }
        val roomId = msg.data?.getString("CALL_ROOM_ID", "")
        var paramRoomId: String? = null
        val param = notifier.pendingCallParam
        if (param is ChatV2AnchorParam) {
            paramRoomId = param.roomId
        } else if (param is ChatV2AudienceParam) {
            paramRoomId = param.roomId
        } else {
            return false
        }
        if (roomId == paramRoomId) {
            notifier.cancelNotification(paramRoomId ?: "")
            notifier.pendingCallParam = null
            notifier.stopRingtone()
        }
        // Returning false lets the Handler's own handleMessage run as well, whether or not the
        // room matched.
        return false
    }
}
