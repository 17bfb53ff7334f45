/*
 * Handles the server's answer after a novice pack purchase is reported. While the activity is
 * still open, each answer is first logged as a stat event carrying the code. Code 0 drops the
 * saved unfinished order, logs a success stat and a Firebase PaymentSuccess event with trade id
 * and user id, posts NovicePackEvent(true) on the EventBus and closes the activity. Any other code
 * shows the server message and, while retryCount is below 3, resubmits the same order through
 * submitUnfinishedOrder.
 */
package app.callback

import android.os.Bundle
import app.ToastUtil
import app.config.CommonAppConfig
import stats.AnalyticsEvent
import stats.PageStatEvent
import app.welsario.AppConfigHelper
import report.EventReporter
import org.greenrobot.eventbus.EventBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.event.NovicePackEvent
import com.galnovo.main.activity.NovicePackDialogActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback

class NovicePackPayCallback(
    val activity: NovicePackDialogActivity,
    val orderBean: UnFinishPayOrderBean,
    val tradeId: String,
    val goodsId: String,
    val payChannel: String,
    val payMethod: String,
    val orderNo: String,
    val amount: Int
) : NotifityGooglePayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        // A closing activity gets no stats, toast or retry.
        if (activity.isFinishing) return

        EventReporter.report(
            PageStatEvent(
                "01010000000",
                "coins",
                activity.paymentSource,
                "$code",
                AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                5
            )
        )

        if (code == 0) {
            activity.removeUnfinishedOrder(orderBean)
            EventReporter.report(
                PageStatEvent(
                    "01010000000",
                    "coins",
                    activity.paymentSource,
                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                    4
                )
            )


            // Firebase 购买事件上报
            val param = Bundle().apply {
                putString("spm", "01010000000")
                putString("trade_id", tradeId)
                putString("uid", CommonAppConfig.getInstance().getUserBean().getId())
            }

            val analytics = FirebaseAnalytics.getInstance(activity.mContext)
            analytics.setUserId(CommonAppConfig.getInstance().getUserBean().getId())
            analytics.logEvent("PaymentSuccess", param)

            EventBus.getDefault().post(NovicePackEvent(true))
            activity.finish()
        } else {
            ToastUtil.show(msg)
            // The counter lives on the activity, so the limit holds across callback instances;
            // starting from 0, the first three failures resubmit and the fourth stops.
            if (activity.retryCount < 3) {
                EventReporter.report(
                    AnalyticsEvent(
                        "01010000000",
                        "coins",
                        activity.paymentSource,
                        goodsId,
                        AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                        "$code",
                        activity.retryCount.toString()
                    )
                )
                // The counter is raised before resubmitting, so the report above carries the count
                // from before this increment.
                activity.retryCount++
                NovicePackDialogActivity.submitUnfinishedOrder(activity, payChannel, payMethod, orderNo, goodsId, tradeId, amount)
            }
        }
    }
}
