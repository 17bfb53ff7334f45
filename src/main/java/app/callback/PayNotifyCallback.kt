/*
 * Handles the server reply to a Google Play payment notification for an unfinished order. Unless
 * the activity is finishing, every reply is reported with its code. Code 0 removes the unfinished
 * order, reports success, logs PaymentSuccess to Firebase and reloads the coin SKU data. Any other
 * code toasts the message and, while purchaseState is below 3, reports the failure, bumps
 * purchaseState and calls createUnfinishedOrder again with the same order details.
 */
package app.callback

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.main.activity.PrepareMatchRechargeDialogActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback
import app.config.CommonAppConfig
import report.EventReporter
import stats.AnalyticsEvent
import stats.PageStatEvent
import app.ToastUtil

/**
 * The constructor values describe the order being confirmed. They are passed unchanged to
 * createUnfinishedOrder when another attempt is made.
 */
class PayNotifyCallback(
    private val activity: PrepareMatchRechargeDialogActivity,
    private val unFinishBean: UnFinishPayOrderBean,
    private val tradeId: String?,
    private val productId: String?,
    private val payName: String?,
    private val payCode: String?,
    private val paymentType: String?,
    private val retryCount: Int,
) : NotifityGooglePayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!activity.isFinishing) {
            EventReporter.report(
                PageStatEvent(
                    "01010000000",
                    "coinDialog",
                    activity.paymentSource,
                    code.toString(),
                    CommonAppConfig.getInstance().userBean.id,
                    5
                )
            )
            if (code == 0) {
                // The unfinished order is removed only on code 0; failures leave it in place.
                activity.removeUnfinishedOrder(unFinishBean)
                EventReporter.report(
                    PageStatEvent(
                        "01010000000",
                        "coinDialog",
                        activity.paymentSource,
                        CommonAppConfig.getInstance().userBean.id,
                        4
                    )
                )
                // Firebase parameters mirror those logged when the order was generated: spm,
                // trade_id and uid.
                val bundle = Bundle()
                bundle.putString("spm", "01010000000")
                bundle.putString("trade_id", tradeId)
                bundle.putString("uid", CommonAppConfig.getInstance().userBean.id)
                val firebaseAnalytics =
                    FirebaseAnalytics.getInstance(activity.mContext).apply {
                        setUserId(CommonAppConfig.getInstance().userBean.id)
                    }
                firebaseAnalytics.logEvent("PaymentSuccess", bundle)
                if (!activity.isFinishing) {
                    activity.loadCoinSkuData()
                }
            } else {
                ToastUtil.show(msg)
                // From purchaseState 0, failures at states 0, 1 and 2 each call
                // createUnfinishedOrder once. From 3 on, only the toast shows.
                if (activity.purchaseState < 3) {
                    EventReporter.report(
                        AnalyticsEvent(
                            "01010000000",
                            "coinDialog",
                            activity.paymentSource,
                            productId,
                            CommonAppConfig.getInstance().userBean.id,
                            code.toString(),
                            activity.purchaseState.toString()
                        )
                    )
                    activity.purchaseState += 1
                    PrepareMatchRechargeDialogActivity.createUnfinishedOrder(
                        activity, payName, payCode, paymentType, productId, tradeId, retryCount
                    )
                }

            }
        }
    }

}
