/*
 * Handles an incoming-call notification action by matching the call data in the intent against the
 * call that CallNotifier holds as pending. It acts only when both exist, are the same anchor or
 * audience type, and share a roomId. If the main activity is not visible, it routes to
 * MainActivity with a chatParamType of 2 for an anchor or 1 for an audience, along with the param.
 * Otherwise it opens the chat screen directly through AppRouter.
 */
package com.galnovo.im

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter
import com.galnovo.common.bean.ChatV2AnchorParam
import com.galnovo.common.bean.ChatV2AudienceParam
import app.AppRouter
import app.call.CallNotifier
import app.config.CommonAppConfig

class InComingCallNotificationActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val data = intent?.getParcelableExtra<Parcelable>("CALL_NOTIFICATION_DATE")
        val callNotifier = CallNotifier.getInstance()
        val pendingCallParam = callNotifier.pendingCallParam
        // Nothing happens, and the pending call is kept, when either the intent data or the
        // pending call is missing.
        if (data == null || pendingCallParam == null) {
            return
        }
        if (pendingCallParam is ChatV2AnchorParam) {
            if (data !is ChatV2AnchorParam) return
            // A notification for a different room than the pending call is ignored and leaves the
            // pending call in place.
            if (data.roomId != pendingCallParam.roomId) return
            val appConfig = CommonAppConfig.getInstance()
            if (!appConfig.isMainActivityVisible) {
                // jump to main activity with the chat param
                callNotifier.pendingCallParam = null
                ARouter.getInstance()
                    .build("/main/MainActivity")
                    .withInt("chatParamType", 2)
                    .withParcelable("chatParamAnc", data)
                    .navigation()
            } else {
                AppRouter.openAnchorChat(data)
            }
        } else if (pendingCallParam is ChatV2AudienceParam) {
            if (data !is ChatV2AudienceParam) return
            if (data.roomId != pendingCallParam.roomId) return
            val appConfig = CommonAppConfig.getInstance()
            if (!appConfig.isMainActivityVisible) {
                // jump to main activity with the chat param
                callNotifier.pendingCallParam = null
                ARouter.getInstance()
                    .build("/main/MainActivity")
                    .withInt("chatParamType", 1)
                    .withParcelable("chatParamAud", data)
                    .navigation()
            } else {
                AppRouter.openAudienceChat(data)
            }
        } else {
            return
        }
        // Reached only after a matching call has been opened in either branch. The type or room
        // mismatches return early, so they do not clear the pending call.
        callNotifier.pendingCallParam = null
    }
}
