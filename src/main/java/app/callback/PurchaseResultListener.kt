/*
 * After a Google Play purchase is consumed, a successful consume passes the order to the server
 * and records an action event. A failed consume records a report event that carries the billing
 * response code instead.
 */
package app.callback

import app.welsario.AppConfigHelper
import com.android.billingclient.api.Purchase
import com.galnovo.main.activity.RechargeBaseActivity
import api.FeedApi
import report.EventReporter
import stats.ActionEvent
import stats.ReportEvent
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

/**
 * 购买结果监听器
 */
class PurchaseResultListener(val activity: RechargeBaseActivity, val purchase: Purchase, val id: String) : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        // 0 is the billing library's OK response code; any other code goes to the failure report.
        if (billingResult.responseCode == 0) {
            val packageName = purchase.getPackageName()
            val sku = purchase.getSku()
            // Reads the token from the purchase object; this local name hides the method's
            // purchaseToken parameter.
            val purchaseToken = purchase.getPurchaseToken()
            val orderId = purchase.getOrderId()

            // RechargePaymentCallback receives id and orderId to handle the server's reply to the
            // notification.
            val callback = RechargePaymentCallback(activity, id, orderId)
            FeedApi.notifyGooglePayOrder(packageName, sku, purchaseToken, orderId, id, 1, callback)

            EventReporter.report(ActionEvent("01010000000", "eachCoin", id, purchase.orderId, AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"), 20))
        } else {
            // The numeric response code is turned into a string by concatenation before it is
            // reported.
            EventReporter.report(ReportEvent("01010000000", "eachCoin", id, purchase.orderId, AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"), "" + billingResult.responseCode, 20))
        }
    }
}
