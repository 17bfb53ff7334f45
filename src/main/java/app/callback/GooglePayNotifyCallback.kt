/*
 * Handles the server's reply to a Google Pay notification for one unfinished order. A code of 0
 * posts a NovicePackEvent, logs PaymentSuccess to Firebase with the order's own id and the user
 * id, and reports a page stat. Then, if the activity is still open, it removes the order from the
 * pending list and calls onBillingReady. Any other code reports an analytics event that carries
 * both order ids and the code as text.
 */
package app.callback

import android.os.Bundle
import app.welsario.AppConfigHelper
import app.config.CommonAppConfig
import stats.AnalyticsEvent
import stats.PageStatEvent
import report.EventReporter
import org.greenrobot.eventbus.EventBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.event.NovicePackEvent
import com.galnovo.main.activity.RechargeBaseActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback

class GooglePayNotifyCallback(
        private val a: RechargeBaseActivity,
        private val order: UnFinishPayOrderBean
) : NotifityGooglePayDataHttpCallback() {
    override fun onSuccess(code: Int, message: String?, info: String?) {
        if (code == 0) {
            //发送新人大礼包支付成功事件
            EventBus.getDefault().post(NovicePackEvent(true))
            val param = Bundle()
            param.putString("spm", "01010000000")
            param.putString("trade_id", order.ownOrderId)
            param.putString("uid", CommonAppConfig.getInstance().userBean.id)
            FirebaseAnalytics.getInstance(a.mContext).setUserId(CommonAppConfig.getInstance().userBean.id)
            FirebaseAnalytics.getInstance(a.mContext).logEvent("PaymentSuccess", param)
            EventReporter.report(
                PageStatEvent(
                    "01010000000", "main",
                    order.ownOrderId, AppConfigHelper.readAppConfig(
                        "CommonAppConfig.getInstance()"
                    ), 4
                )
            )
            // The events above are sent even for a finishing activity, and only the list update
            // and billing step are skipped.
            if (a.isFinishing) return
            a.unfinishedOrders?.remove(order)
            a.onBillingReady()
        } else {
            EventReporter.report(
                AnalyticsEvent(
                    "01010000000",
                    "main",
                    order.ownOrderId,
                    order.orderId,
                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                    "" + code,
                    "0"
                )
            )
        }
    }
}
