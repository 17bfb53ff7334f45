/*
 * Handles the create-order response for a coin recharge. A returned order id is logged to Firebase
 * Analytics. The flow then either opens a web payment page or, for GOOGLEPAY, stores the order id
 * and launches an in-app purchase for the selected rule's product. An error code, an empty order
 * id, an unknown payment code and a request error each call refreshAdapter.
 */
package app.callback

import android.os.Bundle
import android.text.TextUtils
import app.AppRouter
import app.config.CommonAppConfig
import report.EventReporter
import stats.AnalyticsEvent
import bundle.BundleBuilder
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.RechargeActivity

class RechargeOrderCallback(private val activity: RechargeActivity) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // Once the activity is finishing, the response is ignored and nothing on the screen is
        // touched.
        if (activity.isFinishing) {
            return
        }
        if (code == 0) {
            // Code 0 with empty info returns without refreshing the adapter or dismissing the
            // progress dialog.
            if (!TextUtils.isEmpty(info)) {
                if(activity.isFinishing){
                    return
                }
                val obj = JSON.parseObject(info)
                val isH5 = obj.getBooleanValue("is_h5")
                val orderId = obj.getString("order_id")
                if (TextUtils.isEmpty(orderId)) {
                    activity.refreshAdapter()
                    return
                }
                val bundle: Bundle = BundleBuilder.create(
                    "spm", "01010000000",
                    "trade_id", orderId
                )
                // The Firebase user id is set before logEvent, so the PaymentGenerateOrder event
                // is tied to the current user.
                bundle.putString("uid", CommonAppConfig.getInstance().userBean.id)
                val mFirebaseAnalytics =
                    FirebaseAnalytics.getInstance(activity.mContext)
                mFirebaseAnalytics.setUserId(CommonAppConfig.getInstance().userBean.id)
                mFirebaseAnalytics.logEvent("PaymentGenerateOrder", bundle)
                if (isH5) {
                    var paymentLink = obj.getString("payment_link")
                    // The env parameter is added with &, which assumes the link already has a
                    // query string; any other host leaves the link unchanged.
                    if (CommonAppConfig.HOST.contains("apitest.sample.example")) {
                        paymentLink = "$paymentLink&env=test"
                    } else if (CommonAppConfig.HOST.contains("apipre.sample.example")) {
                        paymentLink = "$paymentLink&env=pre"
                    }
                    AppRouter.openPayWeb(paymentLink, activity.selectedPayItem?.payment?.name, orderId)
                    activity.dismissProgressDialog()
                    EventReporter.report(
                        AnalyticsEvent(
                            "01010000000",
                            "coins",
                            orderId,
                            activity.selectedPayItem?.payment?.name,
                            10
                        )
                    )
                } else {
                    when (activity.selectedPayItem?.payment?.code) {
                        "GOOGLEPAY" -> {
                            activity.paymentSource = orderId
                            // If the selected rule has no product_id, no purchase starts and the
                            // adapter is not refreshed.
                            activity.selectedRule?.product_id?.let {
                                // orderIdMap maps the product id to this order; a later order for
                                // the same product overwrites the entry.
                                activity.orderIdMap[it] = orderId
                                try {
                                    EventReporter.report(
                                        AnalyticsEvent(
                                            "01010000000",
                                            "coins",
                                            orderId,
                                            activity.selectedPayItem?.payment?.name,
                                            10
                                        )
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                activity.launchPurchase(it, "inapp")
                            }
                        }
                        else -> activity.refreshAdapter()
                    }
                }
            }
        } else {
            activity.refreshAdapter()
        }
    }

    /**
     * super.onError runs first, then the adapter is refreshed as on the other failure paths.
     */
    override fun onError() {
        super.onError()
        activity.refreshAdapter()
    }
}
