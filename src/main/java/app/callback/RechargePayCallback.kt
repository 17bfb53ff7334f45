/*
 * Handles the server's reply about a recharge order for RechargeActivity. Every reply is reported
 * with its code. On success it removes the unfinished order, reports a success event, logs
 * PaymentSuccess to Firebase Analytics and reloads the SKUs. On failure it toasts the message and
 * resubmits the same order while the activity's retryCount is below three.
 */
package app.callback

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.main.activity.RechargeActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback
import app.config.CommonAppConfig
import app.ToastUtil
import report.EventReporter
import stats.AnalyticsEvent
import stats.PageStatEvent

class RechargePayCallback(
    activity: RechargeActivity,
    bean: UnFinishPayOrderBean,
    tradeId: String,
    productId: String,
    channel: String,
    payExtra: String,
    payExtra2: String,
    amount: Int
) : NotifityGooglePayDataHttpCallback() {
    /**
     * These order details are kept so that a failed reply can resubmit exactly the same order.
     */
    val activity: RechargeActivity
    val bean: UnFinishPayOrderBean
    val tradeId: String
    val productId: String
    val channel: String
    val payExtra: String
    val payExtra2: String
    val amount: Int

    init {
        this.activity = activity
        this.bean = bean
        this.tradeId = tradeId
        this.productId = productId
        this.channel = channel
        this.payExtra = payExtra
        this.payExtra2 = payExtra2
        this.amount = amount
    }

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // When the activity is finishing, everything is skipped, including reporting and the
        // retry.
        if (activity.isFinishing) {
            return
        }

        // This is reported before the branch, so both outcomes are recorded with their result
        // code.
        val event = PageStatEvent(
            "01010000000",
            "coins",
            activity.paymentSource,
            code.toString(),
            CommonAppConfig.getInstance().countryId,
            5
        )
        EventReporter.report(event)

        if (code == 0) {
            // Clears this order from the activity's unfinished orders once the server returns code
            // 0.
            activity.removeUnfinishedOrder(bean)
            val event = PageStatEvent(
                "01010000000",
                "coins",
                activity.paymentSource,
                CommonAppConfig.getInstance().countryId,
                4
            )
            EventReporter.report(event)

            // The trade id ties the Firebase event to this purchase. The user id is sent both as a
            // parameter and as the analytics user id.
            val bundle = Bundle()
            bundle.putString("spm", "01010000000")
            bundle.putString("trade_id", tradeId)
            bundle.putString("uid", CommonAppConfig.getInstance().userBean.id)
            val instance: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity.mContext)
            instance.setUserId(CommonAppConfig.getInstance().userBean.id)
            instance.logEvent("PaymentSuccess", bundle)
            activity.requestSkuList()
        } else {
            ToastUtil.show(msg)
            // retryCount belongs to the activity, so the limit spans every reply it receives. Each
            // retry is reported with the count before it is raised. For example, a failure at
            // count 2 still resubmits and leaves 3, and later failures only show a toast.
            if (activity.retryCount < 3) {
                val event = AnalyticsEvent(
                    "01010000000",
                    "coins",
                    activity.paymentSource,
                    productId,
                    CommonAppConfig.getInstance().countryId,
                    code.toString(),
                    activity.retryCount.toString(),
                )
                EventReporter.report(event)
                activity.retryCount++
                RechargeActivity.submitUnfinishedOrder(
                    activity,
                    channel,
                    payExtra,
                    payExtra2,
                    productId,
                    tradeId,
                    amount
                )
            }
        }
    }
}
