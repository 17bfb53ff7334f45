/*
 * Handles the server's answer after a coin purchase from the recharge dialog is reported. While
 * the activity is still open, each answer is logged as a stat event with the code and country id.
 * Code 0 removes the saved unfinished order and logs a success stat and a Firebase PaymentSuccess
 * event with trade id and user id. It then either closes the dialog or reloads the coin SKUs, as
 * autoCloseOnSuccess says. Other codes show the server message and re-upload the same order via
 * uploadPurchase while purchaseStatus is below 3.
 */
package app.callback

import android.os.Bundle
import app.ToastUtil
import app.config.CommonAppConfig
import stats.AnalyticsEvent
import stats.PageStatEvent
import report.EventReporter
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.main.activity.RechargeDialogActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback

class RechargePayCallback2(
    val activity: RechargeDialogActivity,
    val orderBean: UnFinishPayOrderBean,
    val tradeId: String,
    val goodsId: String,
    val payChannel: String,
    val payMethod: String,
    val orderNo: String,
    val amount: Int
) : NotifityGooglePayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (activity.isFinishing) return

        EventReporter.report(
            PageStatEvent(
                "01010000000",
                "coinDialog",
                activity.paymentSource,
                "$code",
                CommonAppConfig.getInstance().countryId,
                5
            )
        )

        if (code == 0) {
            activity.removeUnfinishedOrder(orderBean)
            EventReporter.report(
                PageStatEvent(
                    "01010000000",
                    "coinDialog",
                    activity.paymentSource,
                    CommonAppConfig.getInstance().countryId,
                    4
                )
            )

            //打支付成功事件点上报
            val param = Bundle().apply {
                putString("spm", "01010000000")
                putString("trade_id", tradeId)
                putString("uid", CommonAppConfig.getInstance().getUserBean().getId())
            }

            val analytics = FirebaseAnalytics.getInstance(activity.mContext)
            analytics.setUserId(CommonAppConfig.getInstance().getUserBean().getId())
            analytics.logEvent("PaymentSuccess", param)

            // This is rechecked so that a dialog already closing is neither closed again nor
            // reloaded.
            if (activity.isFinishing) return
            if (activity.autoCloseOnSuccess) {
                activity.closeDialog()
            } else {
                activity.loadCoinSkuData()
            }
        } else {
            ToastUtil.show(msg)
            // purchaseStatus serves as the attempt count: from 0, the first three failures
            // re-upload and the fourth stops. It is raised after the report, so the event carries
            // the old value.
            if (activity.purchaseStatus < 3) {
                EventReporter.report(
                    AnalyticsEvent(
                        "01010000000",
                        "coinDialog",
                        activity.paymentSource,
                        goodsId,
                        CommonAppConfig.getInstance().countryId,
                        "$code",
                        activity.purchaseStatus.toString()
                    )
                )
                activity.purchaseStatus++
                RechargeDialogActivity.uploadPurchase(activity, payChannel, payMethod, orderNo, goodsId, tradeId, amount)
            }
        }
    }
}
