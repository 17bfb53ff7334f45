/*
 * Turns the create-order reply into a payment. After it checks the code, the info and order_id, it
 * logs PaymentGenerateOrder to Firebase. An H5 order then opens a web payment page, and a Google
 * Pay order stores the order id and launches the in-app purchase for the rule's product. Each
 * early stop dismisses the progress dialog, except the finishing-activity return. The Google Pay
 * path does not dismiss it here either.
 */
package app.callback

import android.text.TextUtils
import app.AppRouter
import app.config.CommonAppConfig
import stats.AnalyticsEvent
import report.EventReporter
import bundle.BundleBuilder
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.NovicePackDialogActivity

class PaymentOrderHttpCallback(private val a: NovicePackDialogActivity) : NoArrayDataHttpCallback() {
    override fun onError() {
        // The base error handling runs first, then the progress dialog is closed so a failed
        // request does not leave it showing.
        super.onError()
        a.dismissProgressDialog()
    }

    override fun onSuccess(code: Int, message: String?, info: String?) {
        if (a.isFinishing) return
        if (code == 0 && !TextUtils.isEmpty(info) && !a.isFinishing) {
            val obj = JSON.parseObject(info)
            val isH5 = obj.getBooleanValue("is_h5")
            val orderId = obj.getString("order_id")
            // Without an order id there is nothing to pay for.
            if (TextUtils.isEmpty(orderId)) {
                a.dismissProgressDialog()
                return
            }
            val param = BundleBuilder.create(
                "spm",
                "01010000000",
                "trade_id",
                orderId
            )
            param.putString("uid", CommonAppConfig.getInstance().userBean.id)
            FirebaseAnalytics.getInstance(a.mContext)
                .setUserId(CommonAppConfig.getInstance().userBean.id)
            FirebaseAnalytics.getInstance(a.mContext)
                .logEvent(
                    "PaymentGenerateOrder",
                    param
                )

            if (isH5) {
                var url = obj.getString("payment_link")
                // Hosts whose name contains the test or pre-release host get &env=test or &env=pre
                // appended. Any other host keeps the link as given.
                if (CommonAppConfig.HOST.contains("apitest.service.example")) {
                    url += "&env=test"
                } else if (CommonAppConfig.HOST.contains("apipre.service.example")) {
                    url += "&env=pre"
                }

                val payOrderBean = a.selectedItem?.payment?.name
                AppRouter.openPayWeb(url, payOrderBean, orderId)
                a.dismissProgressDialog()

                EventReporter.report(
                    AnalyticsEvent(
                        "01010000000", "coins",
                        orderId, a.selectedItem?.payment?.name, 10
                    )
                )
            } else {
                val selectedItem = a.selectedItem
                val isGooglePay = selectedItem?.payment?.code == "GOOGLEPAY"
                if (isGooglePay) {
                    // skuOrderIds is keyed by product_id, so a second order for the same product
                    // replaces the earlier id.
                    a.paymentSource = orderId

                    // If rule or product_id is null, no purchase starts.
                    a.rule?.product_id?.let {
                        //为用户按购买的产品存订单id
                        a.skuOrderIds[it] = orderId
                        // A reporting failure is printed and swallowed so it cannot block
                        // launchPurchase below.
                        try {
                            EventReporter.report(
                                AnalyticsEvent(
                                    "01010000000",
                                    "coins",
                                    orderId, a.selectedItem?.payment?.name, 10
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        a.launchPurchase(it, BillingClient.SkuType.INAPP)
                    }
                } else {
                    a.dismissProgressDialog()
                }
            }
        } else {
            a.dismissProgressDialog()
        }
    }
}
