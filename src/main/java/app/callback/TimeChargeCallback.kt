/*
 * Handles the server reply to a time-based charge during matching. On code 0 with a non-empty
 * payload, it parses the first string as JSON and copies level and coin into the cached user. Any
 * other reply shows the message, resets the activity's state and cancels the match. Both paths,
 * and transport errors, log a Live.TimeCharge result with the match id.
 */
package app.callback

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.MatchAudienceActivity
import app.ToastUtil
import app.config.CommonAppConfig
import report.EventReporter

// 匹配时计费提示回调
class TimeChargeCallback(
    private val activity: MatchAudienceActivity
) : HttpCallback() {

    override fun onError(errMsg: String?) {
        super.onError(errMsg)
        EventReporter.logResult(false, "Live.TimeCharge", activity.mMatchInfo?.id, "${TimeChargeCallback::class.java.name}-->$errMsg")
    }

    override fun onSuccess(code: Int, msg: String, info: Array<String>?) {
        // A reply that arrives while the activity is finishing is dropped, with no user update,
        // toast or log.
        if (activity.isFinishing) return

        if (code == 0 && !info.isNullOrEmpty()) {
            // Only the first element is read; any later strings in info are ignored.
            val obj = JSON.parseObject(info[0])
            val user = CommonAppConfig.getInstance().userBean
            user?.let {
                it.level = obj.getIntValue("level")
                it.coin = obj.getString("coin")
            }

            if (obj.getIntValue("istips") == 1) {
                obj.getIntValue("left_chat_minutes")
            }
            EventReporter.logResult(
                true,
                "Live.TimeCharge",
                activity.mMatchInfo?.id,
                "${TimeChargeCallback::class.java.name}--code--->$code--msg--->$msg"
            )
        } else {
            ToastUtil.show(msg)
            activity.resetState()
            activity.cancelMatch()
            EventReporter.logResult(
                false,
                "Live.TimeCharge",
                activity.mMatchInfo?.id,
                "${TimeChargeCallback::class.java.name}--code--->$code--msg--->$msg"
            )
        }
    }
}
