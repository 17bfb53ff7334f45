package app.callback

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MatchDownTimeRechargeDialogActivity
import app.config.CommonAppConfig
import app.AppRouter
import report.EventReporter
import stats.AnalyticsEvent
import bundle.BundleBuilder

/**
 * The order created for the match-time top-up: opens the web checkout for an H5 order, or starts
 * the Google Play purchase of the selected rule's product; anything else ends the payment
 * (cancelPayment), so the countdown may close the page again.
 */
class RechargeOrderCallback3(private val activity: MatchDownTimeRechargeDialogActivity) : NoArrayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (activity.isFinishing) {
            return
        }
        if (code != 0 || TextUtils.isEmpty(info)) {
            app.ToastUtil.show(msg)
            activity.cancelPayment()
            return
        }
        val obj = JSON.parseObject(info)
        val isH5 = obj.getBooleanValue("is_h5")
        val orderId = obj.getString("order_id")
        if (TextUtils.isEmpty(orderId)) {
            activity.cancelPayment()
            return
        }
        val params = BundleBuilder.create("spm", "01010000000", "trade_id", orderId)
        params.putString("uid", CommonAppConfig.getInstance().userBean.id)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity.mContext)
        firebaseAnalytics.setUserId(CommonAppConfig.getInstance().userBean.id)
        firebaseAnalytics.logEvent("PaymentGenerateOrder", params)
        val payment = activity.selectedItem?.payment
        if (isH5) {
            // The web checkout answers with WebPayResultEvent, which clears googlePayPending.
            AppRouter.openPayWeb(obj.getString("payment_link"), payment?.name, orderId)
            activity.dismissProgressDialog()
            EventReporter.report(AnalyticsEvent("01010000000", "coins", orderId, payment?.name, 10))
        } else if (payment?.code == "GOOGLEPAY" && activity.rule?.product_id != null) {
            val productId = activity.rule!!.product_id!!
            activity.paymentSource = orderId
            activity.skuOrderIds[productId] = orderId
            EventReporter.report(AnalyticsEvent("01010000000", "coins", orderId, payment?.name, 10))
            activity.launchPurchase(productId, "inapp")
        } else {
            activity.cancelPayment()
        }
    }

    /** A failed request starts no payment. */
    override fun onError() {
        super.onError()
        activity.cancelPayment()
    }
}
