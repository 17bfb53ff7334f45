/*
 * Reports a billing outcome as a PageStatEvent through EventReporter, turning the Play Billing
 * response code into its constant name and joining it with the caller's message.
 */
package app.purchase

import app.welsario.AppConfigHelper
import com.android.billingclient.api.BillingClient
import stats.PageStatEvent
import report.EventReporter

object BillingLogger {

    fun logPurchase(method: String, orderId: String, purchase_type: String, code: Int, message: String?) {
        // Codes outside the listed constants map to an empty name, so an unknown code with message
        // "x" is reported as ":x".
        val err = when (code) {
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingClient.BillingResponseCode.ERROR -> "ERROR"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
            else -> ""
        }
        // A null message is rendered by the template as the text null, so code OK with no message
        // gives "OK:null".
        val msg = "$err:$message"
        // The event carries a fixed event code, then method, order id, purchase type, the combined
        // text and the app config value, in that order.
        EventReporter.report(
            PageStatEvent(
                "01010000000",
                method,
                orderId,
                purchase_type,
                msg,
                AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()")
            )
        )
    }
}
