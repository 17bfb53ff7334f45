/*
 * Handles the server reply to creating a recharge order. With a code of 0 and non-empty data, it
 * reads is_h5 and order_id, logs a PaymentGenerateOrder Firebase event, then either opens the web
 * payment link or, for GOOGLEPAY, records the order against the selected product and launches an
 * in-app purchase. Network errors, empty data, a missing order id, a non-zero code and pay codes
 * other than GOOGLEPAY close the progress dialog. A non-zero code also toasts the server message.
 */
package app.callback

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.PrepareMatchRechargeDialogActivity
import app.config.CommonAppConfig
import report.EventReporter
import stats.AnalyticsEvent
import bundle.BundleBuilder
import app.AppRouter

class OrderGenerateCallback(private val activity: PrepareMatchRechargeDialogActivity) : NoArrayDataHttpCallback() {
    /**
     * Runs the base error handling, then hides the progress dialog.
     */
    override fun onError() {
        super.onError()
        activity.dismissProgressDialog()
    }

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!activity.isFinishing) {
            if (code == 0) {
                if (!TextUtils.isEmpty(data)) {
                    if (!activity.isFinishing) {
                        val obj = JSON.parseObject(data)
                        // getBooleanValue gives false when is_h5 is absent, so such a reply takes
                        // the in-app branch.
                        val hasH5Link = obj.getBooleanValue("is_h5")
                        val orderId = obj.getString("order_id")
                        if (!TextUtils.isEmpty(orderId)) {
                            // The bundle carries spm and trade_id, plus uid below, as the Firebase
                            // event parameters.
                            val bundle =
                                BundleBuilder.create(
                                    "spm",
                                    "01010000000",
                                    "trade_id",
                                    orderId
                                )
                            bundle.putString(
                                "uid",
                                CommonAppConfig.getInstance().userBean.id
                            )
                            // The user id is set on the analytics instance before logging, so the
                            // event is tied to the current user.
                            val firebaseAnalytics =
                                FirebaseAnalytics.getInstance(activity.mContext).apply {
                                    setUserId(
                                        CommonAppConfig.getInstance().userBean.id
                                    )
                                }
                            firebaseAnalytics.logEvent("PaymentGenerateOrder", bundle)
                            if (hasH5Link) {

                                // The env marker is appended with "&", so the link is expected to
                                // already have a query string.
                                var paymentLink = obj.getString("payment_link")

                                // test and pre-release hosts get an env marker on the payment link
                                if (CommonAppConfig.HOST.contains("apitest.service.example")) {
                                    paymentLink += "&env=test"
                                } else if (CommonAppConfig.HOST.contains("apipre.service.example")) {
                                    paymentLink += "&env=pre"
                                }

                                // Opens the web payment page with the chosen method's name and the
                                // order id. The progress dialog is then closed and the order
                                // reported.
                                AppRouter.openPayWeb(
                                    paymentLink,
                                    activity.selectedPayItem?.payment?.name,
                                    orderId
                                )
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
                                val payCode = activity.selectedPayItem?.payment?.code

                                // Google Play path: paymentSource and skuOrderIds (product id to
                                // order id) are set before the purchase starts. If there is no
                                // selected rule or product id, nothing more happens and the
                                // progress dialog stays open.
                                if (payCode == "GOOGLEPAY") {
                                    activity.paymentSource = orderId
                                    if (activity.selectedRule != null) {
                                        val tempProductId =
                                            activity.selectedRule!!.product_id
                                        if (tempProductId != null) {
                                            activity.skuOrderIds[tempProductId] = orderId
                                            // A reporting exception is printed and swallowed so it
                                            // cannot stop the purchase launch below.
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
                                            // Launches the purchase of the selected product as an
                                            // "inapp" item.
                                            activity.launchPurchase(
                                                tempProductId,
                                                "inapp"
                                            )
                                        }
                                    }
                                } else {
                                    // Other pay codes only close the progress dialog here.
                                    activity.dismissProgressDialog()
                                }
                            }
                        } else {
                            activity.dismissProgressDialog()
                        }
                    }
                } else {
                    activity.dismissProgressDialog()
                }
            } else {
                // Non-zero code: close the progress dialog and show the server message.
                activity.dismissProgressDialog()
                app.ToastUtil.show(msg)
            }
        }

    }
}
