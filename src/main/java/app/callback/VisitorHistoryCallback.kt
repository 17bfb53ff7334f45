/*
 * Handles the reply to a chat request for a visitor. A status of 1 continues through launchAnchor.
 * Otherwise a non-VIP user on a loaded screen sees the VIP dialog, and every other case goes
 * through checkAudienceLive. A failure code, empty info or an error clears the activity's
 * isProcessing flag.
 */
package app.callback

import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.UserBean
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.VisitorHistoryActivity
import app.config.CommonAppConfig
import app.AppRouter
import app.ToastUtil
import app.live.AnalyticsTracker

/**
 * 访客回调
 */
class VisitorHistoryCallback(
    val activity: VisitorHistoryActivity,
    val userBean: UserBean
) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        if (code == 0 && info != null && info.isNotEmpty()) {
            val status = JSON.parseObject(info[0]).getIntValue("status")
            // Status 1 hands off to VisitorChatOpenCallback, and the processing flag stays set for
            // that step.
            if (status == 1) {
                AnalyticsTracker.launchAnchor(
                    userBean.id,
                    VisitorChatOpenCallback(activity, userBean)
                )
            } else if (!CommonAppConfig.getInstance().userBean.isVip
                && activity.hasLoaded
            ) {
                // The VIP dialog ends the flow here, so the processing flag is released right
                // after it.
                AppRouter.openVipDialog(
                    activity,
                    6,
                    "screen_message_vipchat",
                    "visitor_history"
                )
                activity.isProcessing = false
            } else {
                // VIP users, or users whose screen has not finished loading, continue to
                // VisitorChatVipCallback with the flag still set.
                AnalyticsTracker.checkAudienceLive(
                    userBean.id,
                    1,
                    VisitorChatVipCallback(activity, userBean)
                )
            }
        } else {
            activity.isProcessing = false
            // The server's message is shown as the toast.
            ToastUtil.showToast(msg)
        }
    }

    override fun onError(error: String?) {
        // The base error handling runs before the flag is released.
        super.onError(error)
        activity.isProcessing = false
    }
}
