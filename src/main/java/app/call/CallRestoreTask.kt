/*
 * Opens the chat screen for the call saved in CallNotifier.pendingCallParam, picking the anchor or
 * audience route by the param's type. It then clears the param and cancels that room's
 * notification.
 */
package app.call

import com.galnovo.common.bean.ChatV2AnchorParam
import com.galnovo.common.bean.ChatV2AudienceParam
import app.config.CommonAppConfig
import app.AppRouter

object CallRestoreTask : Runnable {
    override fun run() {
        // When logged out, the param is kept so a later run can still open it. A param of any
        // other type is also left in place.
        if (CommonAppConfig.getInstance().isLogin) {
            val param = CallNotifier.holder.getInstance().pendingCallParam
            if (param != null) {
                var roomId: String? = null
                if (param is ChatV2AnchorParam) {
                    AppRouter.openAnchorChat(param)
                    CallNotifier.holder.getInstance().pendingCallParam = null
                    roomId = param.roomId
                } else if (param is ChatV2AudienceParam) {
                    AppRouter.openAudienceChat(param)
                    CallNotifier.holder.getInstance().pendingCallParam = null
                    roomId = param.roomId
                } else {
                    return
                }
                CallNotifier.holder.getInstance().cancelNotification(roomId ?: "")
            }
        }
    }
}
