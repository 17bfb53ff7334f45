/*
 * Fetches the user's VIP status, stores it on the activity, and passes it to
 * AppRouter.notifyAiHelp only while the activity is resumed.
 */
package app.callback

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.RechargeBaseActivity
import app.AppRouter

/**
 * VIP状态请求回调
 */
class RechargeVipHttpCallback(val activity: RechargeBaseActivity) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        // Only the first info element is parsed, and only when code is 0.
        if (code == 0 && info != null && info.isNotEmpty()) {
            val obj = JSON.parseObject(info[0])
            // "isvip" equal to 1 means VIP; a missing key reads as 0, so vipStatus becomes false.
            activity.vipStatus = obj.getIntValue("isvip") == 1
            if (activity.resumed) {
                activity.vipStatus?.let { AppRouter.notifyAiHelp(it) }
            }
        }
    }

    override fun onError(error: String?) {
        super.onError(error)
        if (activity.resumed) {
            // On a failed request, the user is reported as non-VIP.
            AppRouter.notifyAiHelp(false)
        }
    }

    override fun onFinish() {
        super.onFinish()
        // Clears vipChecked on finish.
        activity.vipChecked = false
    }
}
