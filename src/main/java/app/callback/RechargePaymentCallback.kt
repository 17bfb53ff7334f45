/*
 * This handles the server reply to a Google Play payment notification. Code 0 logs PaymentSuccess
 * to Firebase with the trade and user ids, posts NovicePackEvent(true), reports a success stat,
 * and calls onBillingReady while the activity is alive. Any other code reports an AnalyticsEvent
 * carrying the message and the formatted error code. No success event is reported for a non-zero
 * code.
 */
package app.callback

import app.welsario.AppConfigHelper
import app.config.CommonAppConfig
import stats.AnalyticsEvent
import org.greenrobot.eventbus.EventBus
import report.EventReporter
import stats.PageStatEvent
import util.BundleFactory
import app.util.ErrorMessage
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.event.NovicePackEvent
import com.galnovo.main.activity.RechargeBaseActivity
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback

class RechargePaymentCallback(private val activity: RechargeBaseActivity, private val tradeId: String, private val message: String) : NotifityGooglePayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (code == 0) {
            // The bundle starts with the spm key, and trade_id and uid are then added. The same
            // user id is also set as the Firebase user.
            val companyRequest = BundleFactory.create("spm", "01010000000")
            companyRequest.putString("trade_id", tradeId)
            companyRequest.putString("uid", CommonAppConfig.getInstance().userBean.id)

            FirebaseAnalytics.getInstance(activity.mContext).run {
                setUserId(CommonAppConfig.getInstance().userBean.id)
                logEvent("PaymentSuccess", companyRequest)
            }

            // 通知新用户礼包是否显示
            EventBus.getDefault().post(NovicePackEvent(true))

            // 充值成功
            EventReporter.report(PageStatEvent("01010000000", "main", tradeId, AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"), 4))

            // Analytics and events are sent even for a finishing activity; only the UI step is
            // skipped.
            if (activity.isFinishing) {
                return
            }
            activity.onBillingReady()

        } else {
            // 充值失败
            EventReporter.report(AnalyticsEvent("01010000000", "main", tradeId, message, AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"), ErrorMessage.format("", code), "0"))
        }
    }
}
