/*
 * Collects purchases to verify after a purchase history query. On an OK result with a list, each
 * history record is rebuilt as a Purchase from its JSON and signature. The in-app purchases
 * returned by the activity's billing client are then added. The combined list goes to the
 * activity's verifyGooglePay when it has at least one entry. A non-OK result or a null list does
 * nothing.
 */
package app.callback

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.galnovo.main.activity.RechargeBaseActivity
import org.json.JSONException
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryResponseListener

class PurchaseHistoryListener(val activity: RechargeBaseActivity) :
        PurchaseHistoryResponseListener {
    override
    fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesHistoryList1: List<PurchaseHistoryRecord>?) {
        val billingResponseCodePurchaseHistory = billingResult.responseCode
        val purchasesHistoryList: List<PurchaseHistoryRecord>
        val purchasesList: ArrayList<Purchase> = ArrayList<Purchase>()
        if (billingResponseCodePurchaseHistory == BillingClient.BillingResponseCode.OK
                && purchasesHistoryList1 != null) {
            purchasesHistoryList = purchasesHistoryList1
            val size: Int = purchasesHistoryList.size
            for (i in 0 until size) {
                // A record whose JSON cannot be parsed is logged and skipped, so one bad record
                // does not drop the others.
                try {
                    val purchase = Purchase(
                            purchasesHistoryList[i].originalJson,
                            purchasesHistoryList[i].signature
                    )
                    purchase.sku
                    purchase.purchaseState
                    purchase.developerPayload
                    purchase.orderId

                    purchasesList.add(purchase)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Without a billing client the method returns here, so the history purchases already
            // built are not verified either.
            val billingClient: BillingClient = activity.billingClient ?: return
            val result: Purchase.PurchasesResult = billingClient.queryPurchases(
                    BillingClient.SkuType.INAPP
            )
            val purchasesList3: List<Purchase>? = result.purchasesList
            if (purchasesList3 != null && purchasesList3.size > 0) {
                for (purchase in purchasesList3) {
                    purchase.sku
                    purchase.purchaseState
                    purchase.developerPayload
                    purchase.orderId
                    // These are appended after the history entries without any check, so a
                    // purchase returned by both queries appears twice in the list passed on.
                    purchasesList.add(purchase)
                }
            }

            if (purchasesList.size > 0) {
                activity.verifyGooglePay(purchasesList)
            }
        }
    }
}
