/*
 * Listens for BillingClient connection events for a RechargeBaseActivity that it holds only
 * weakly. On a successful setup it marks the activity billing-ready, queries in-app and
 * subscription purchase history, and re-sends each unfinished order saved in preferences through
 * FeedApi. On a disconnect it clears the ready flag and retries the connection at most three
 * times. The retry counter resets after each successful setup.
 */
package app.purchase

import api.FeedApi
import app.AppPreferences
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener as BillingStateListener
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.galnovo.main.activity.RechargeBaseActivity
import com.galnovo.main.bean.UnFinishPayOrderBean
import app.callback.GooglePayNotifyCallback
import app.callback.PurchaseHistoryCallback
import app.callback.PurchaseHistoryListener
import java.lang.ref.WeakReference

class BillingSetupListener(client: BillingClient?, any: Any) : BillingStateListener {

    private var count = 0

    /**
     * Both references are weak, so this listener does not keep the client or activity alive; once
     * either is collected, the steps that need it are skipped.
     */
    private val ref: WeakReference<BillingClient?> = WeakReference(client)
    private val act = WeakReference(any)

    // 完成了 GooglePlay 的 BillingClient 初始化
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            (act.get() as? RechargeBaseActivity)?.billingReady = true
            // Resetting here gives a later disconnect three fresh reconnect attempts.
            count = 0
            (act.get() as? RechargeBaseActivity)?.run {
                billingClient?.queryPurchaseHistoryAsync(BillingClient.ProductType.INAPP, PurchaseHistoryListener(this))
                billingClient?.queryPurchaseHistoryAsync(BillingClient.ProductType.SUBS, PurchaseHistoryCallback(this))

                // 读取未上传谷歌订单
                try {
                    // A missing key yields an empty string; a null parse result is then replaced
                    // with an empty list, so unfinishedOrders is not left null unless parsing
                    // throws.
                    val string = AppPreferences.getInstance().preferences.getString("unFinish_order", "")
                    unfinishedOrders = JSON.parseArray(string, UnFinishPayOrderBean::class.java)
                    if (unfinishedOrders == null) {
                        unfinishedOrders = mutableListOf()
                    }
                    unfinishedOrders?.apply {
                        if (size > 0) {
                            forEach {
                                // Each saved order gets its own notify call, and its callback
                                // receives that same order.
                                FeedApi.notifyGooglePayOrder(
                                    it.packageName, it.sku, it.purchaseToken, it.orderId, it.ownOrderId, it.orderType,
                                    GooglePayNotifyCallback(this@run, it)
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }
    }

    // 连接失败后重新连接
    override fun onBillingServiceDisconnected() {
        (act.get() as? RechargeBaseActivity)?.billingReady = false
        // After three failed reconnects count is 3, and no further attempt is made until a
        // successful setup resets it.
        if (count < 3) {
            ref.get()?.startConnection(this)
            count++
        }
    }
}
