/*
 * Re-sends unacknowledged Google Play purchases after a purchase history query. Each history
 * record is rebuilt as a Purchase from its original JSON and signature. Subscriptions queried from
 * the activity's billing client are added to the list. Every purchased but unacknowledged entry is
 * then passed to notifyGoogleVip with an AcknowledgePurchaseCallback. Nothing runs unless the
 * response code is 0, records is non-null and the activity holds a billing client.
 */
package app.callback

import android.text.TextUtils
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.main.activity.RechargeBaseActivity
import app.AppPreferences
import org.json.JSONException
import com.android.billingclient.api.BillingResult as BillingResponse
import app.pay.PurchaseHistoryListener

// Google Play 购买历史查询结果回调
class PurchaseHistoryCallback(
    private val activity: RechargeBaseActivity
) : PurchaseHistoryListener {

    override fun onPurchaseHistoryResult(result: BillingResponse, records: List<PurchaseHistoryRecord>?) {
        // Response code 0 is the billing library's OK code. Any other code, or a null list, ends
        // the callback without doing anything.
        if (result.responseCode == 0 && records != null) {
            records.size
            val googlePurchaseList = ArrayList<Purchase>()
            for (i in records.indices) {
                val purchaseHistoryRecord = records[i]
                try {
                    // A record whose JSON fails to parse is logged and skipped, so the remaining
                    // records are still checked.
                    val purchase = Purchase(purchaseHistoryRecord.originalJson, purchaseHistoryRecord.signature)
                    purchase.sku
                    purchase.purchaseState
                    purchase.developerPayload
                    purchase.orderId
                    googlePurchaseList.add(purchase)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // 都请求一下订阅
            val billingClient = activity.billingClient
            if (billingClient != null) {
                // The subscription results join the same list, so subscriptions pass through the
                // same acknowledgement check as the history records.
                val queryPurchasesAsync = billingClient.queryPurchases("subs")
                val purchases = queryPurchasesAsync.purchasesList
                if (purchases != null && purchases.size > 0) {
                    for (i in purchases.indices) {
                        purchases[i].sku
                        purchases[i].purchaseState
                        purchases[i].developerPayload
                        purchases[i].orderId
                        googlePurchaseList.add(purchases[i])
                    }
                }
                if (googlePurchaseList.size > 0) {
                    // 补发已购买但未确认的订单
                    for (purchase in googlePurchaseList) {
                        // Purchase state 1 is PURCHASED in the billing library, so pending
                        // purchases and already acknowledged ones are left alone.
                        if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                            // The trade id comes from the developer payload. If the payload is
                            // null or empty, the value stored in preferences under the purchase
                            // token is used instead.
                            var tradeId = purchase.developerPayload ?: ""
                            if (TextUtils.isEmpty(tradeId)) {
                                tradeId = AppPreferences.getInstance().getString(purchase.purchaseToken)
                            }
                            CommonHttpUtil.notifyGoogleVip(
                                purchase.purchaseToken,
                                tradeId,
                                purchase.orderId,
                                purchase.originalJson,
                                purchase.sku,
                                AcknowledgePurchaseCallback(activity, purchase, tradeId)
                            )
                        }
                    }
                }
            }
        }
    }
}
