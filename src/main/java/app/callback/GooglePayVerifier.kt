package app.callback

import api.FeedApi
import app.AppPreferences
import com.android.billingclient.api.Purchase
import com.galnovo.main.activity.RechargeBaseActivity
import com.galnovo.main.bean.UnFinishPayOrderBean

/**
 * Sends the in-app purchases found in Google Play's history and owned list to the server for
 * verification, so a purchase whose earlier report never reached the server still gets its coins.
 * Only PURCHASED entries go, each purchase token once. The server order id is the developer
 * payload, or the one saved under the purchase token when the order was paid. Each purchase is kept
 * as an unfinished order until the server accepts it (GooglePayNotifyCallback drops it then).
 */
fun RechargeBaseActivity.verifyGooglePay(purchases: List<Purchase>) {
    val sent = HashSet<String>()
    for (purchase in purchases) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
        val token = purchase.purchaseToken
        if (token.isNullOrEmpty() || !sent.add(token)) continue
        var ownOrderId = purchase.developerPayload ?: ""
        if (ownOrderId.isEmpty()) {
            ownOrderId = AppPreferences.getInstance().getString(token) ?: ""
        }
        val order = UnFinishPayOrderBean(purchase.packageName, purchase.sku, token, purchase.orderId, ownOrderId, 1)
        addUnfinishedOrder(order)
        FeedApi.notifyGooglePayOrder(
            order.packageName, order.sku, order.purchaseToken, order.orderId, order.ownOrderId, order.orderType,
            GooglePayNotifyCallback(this, order)
        )
    }
}
