/*
 * Handles the server's reply for a Google Play purchase. On code zero it calls the activity's
 * onBillingFailed if the activity is still open, then builds acknowledgement parameters from the
 * purchase token and asks the activity's billing client to acknowledge the purchase. If the
 * acknowledgement comes back OK, it reports a page statistics event carrying the product id. A
 * non-zero code does nothing.
 */
package app.callback

import android.text.TextUtils
import report.EventReporter
import stats.PageStatEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.RechargeBaseActivity
import com.android.billingclient.api.AcknowledgePurchaseParams

class AcknowledgePurchaseCallback(
    val activity: RechargeBaseActivity,
    val purchase: Purchase,
    val productId: String?
) : HttpCallback() {

    override fun onSuccess(code: Int, msg: String?, data: Array<out String>?) {
        if (code == 0) {
            if (!activity.isFinishing) {
                activity.onBillingFailed()
            }
            // A null token throws IllegalArgumentException out of onSuccess before any
            // acknowledgement is attempted.
            val purchaseToken = purchase.purchaseToken
                ?: throw IllegalArgumentException("Purchase token must be set")
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
            val billingClient: BillingClient? = activity.billingClient
            // When billingClient is null the ?. call skips the acknowledgement, so no event is
            // reported.
            billingClient?.acknowledgePurchase(
                acknowledgePurchaseParams
            ) { billingResultAcknowledgePurchase ->
                val responseCodeAcknowledgePurchase = billingResultAcknowledgePurchase.responseCode
                if (responseCodeAcknowledgePurchase == BillingClient.BillingResponseCode.OK) {
                    // A null or empty productId becomes an empty string, so the reported event
                    // always carries a non-null id.
                    val pid: String = if (!TextUtils.isEmpty(productId)) {
                        productId!!
                    } else {
                        ""
                    }
                    EventReporter.report(
                        PageStatEvent(
                            "01010000000",
                            "vip",
                            pid,
                            "GOOGLEPLAY",
                            8
                        )
                    )
                }
            }
        }
    }
}
