/*
 * Shows the novice pack offer and runs its purchase. Pack info is fetched when billing becomes
 * ready and on every resume. The continue button picks a pay item from the current rule, directly
 * when there is one item or through PayChannelDialog when there are several, and startPayment()
 * creates the order. For Google Play, onPurchaseCompleted() consumes an unacknowledged purchase,
 * reports it, posts RechargeResultEvent and notifies the server via submitUnfinishedOrder().
 * skuOrderIds links a Play sku to the app's order id throughout. Web payments come back as
 * WebPayResultEvent, which closes the dialog and posts NovicePackEvent.
 */
package com.galnovo.main.activity

import analytics.Analytics
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.welsario.AppConfigHelper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import bundle.BundleBuilder
import org.greenrobot.eventbus.EventBus
import app.callback.NovicePackInfoCallback
import app.callback.NovicePackPayCallback
import app.callback.PaymentOrderHttpCallback
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.CommonAppContext
import com.galnovo.common.event.NovicePackEvent
import com.galnovo.common.event.RechargeResultEvent
import com.galnovo.common.event.WebPayResultEvent
import com.galnovo.main.bean.CoinSkuBean
import com.galnovo.main.bean.PayItem
import com.galnovo.main.bean.Rule
import com.galnovo.main.bean.UnFinishPayOrderBean
import app.dialog2.PayChannelDialog
import api.FeedApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.EventReporter
import stats.ActionEvent
import stats.PageStatEvent
import stats.ReportEvent
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.AppPreferences
import app.FontUtil
import app.NoDoubleClickListener
import app.ToastUtil

class NovicePackDialogActivity : RechargeBaseActivity() {
    /**
     * Maps sku to the app's order id. A missing key saves a null order id in saveOrder and gives
     * an empty order id on the consume-success path.
     */
    val skuOrderIds = HashMap<String, String>(8)

    override fun onPurchaseCompleted(purchase: Purchase) {
        // Only state 1, PURCHASED in Play Billing, is handled. Any other state does nothing here.
        if (purchase.purchaseState == 1) {

            if (!purchase.isAcknowledged) {

                // The order id is stored under the purchase token before consuming, so it is kept
                // even if the consume fails.
                AppPreferences.getInstance().saveOrder(purchase.purchaseToken,
                    skuOrderIds[purchase.sku])

                val purchaseToken =
                    purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
                val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
                // field a carries the token of the purchase to consume

                billingClient?.consumeAsync(consumeParams, object : ConsumeResponseListener {
                    override fun onConsumeResponse(result: BillingResult, outToken: String) {
                        // 0 is BillingResponseCode.OK.
                        if (result.responseCode == 0) {
                            val orderId = skuOrderIds[purchase.sku].orEmpty()
                            // A successful consume is the only place in this class that resets
                            // retryCount.
                            retryCount = 0
                            EventReporter.report(PageStatEvent("01010000000",
                                "coins",
                                orderId,
                                "GOOGLEPLAY",
                                8))

                            EventReporter.report(ActionEvent("01010000000",
                                "coins",
                                paymentSource,
                                purchase.orderId,
                                AppConfigHelper.readAppConfig(
                                    "CommonAppConfig.getInstance()"),
                                20))

                            EventBus.getDefault().post(RechargeResultEvent(true))
                            // The server is told with quantity 1, and the app's order id is passed
                            // as tradeId.
                            submitUnfinishedOrder(this@NovicePackDialogActivity,
                                purchase.packageName,
                                purchase.sku,
                                purchase.purchaseToken,
                                purchase.orderId,
                                orderId,
                                1)
                        } else {
                            // On a failed consume, the billing response code is reported as text
                            // and no RechargeResultEvent is posted.
                            EventReporter.report(ReportEvent("01010000000",
                                "coins",
                                paymentSource,
                                purchase.orderId,
                                AppConfigHelper.readAppConfig(
                                    "CommonAppConfig.getInstance()"),
                                result.responseCode.toString(),
                                20))
                        }
                    }
                })

            } else {
                // An already acknowledged purchase is neither consumed nor sent to the server
                // here. It is only reported, and success is posted.
                EventReporter.report(ActionEvent("01010000000",
                    "coins",
                    paymentSource,
                    purchase.orderId,
                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                    19))

                // For a sku with no stored order id, the literal text "orderId is null" is
                // reported in place of an id.
                val pageStatEvent = if (skuOrderIds.containsKey(purchase.sku)) {
                    val orderId = skuOrderIds[purchase.sku].orEmpty()
                    PageStatEvent("01010000000",
                        "coins",
                        orderId,
                        "GOOGLEPLAY",
                        8)
                } else {
                    PageStatEvent("01010000000",
                        "coins",
                        "orderId is null",
                        "GOOGLEPLAY",
                        8)
                }
                EventReporter.report(pageStatEvent)
                EventBus.getDefault().post(RechargeResultEvent(true))
            }

        }
    }

    override fun getProductType(): String {
        return "coins"
    }

    override fun onBillingReady() {
        // Both this and onResume fetch pack info, each guarded by isFinishing, so both can fire
        // when billing is ready and the screen resumes.
        if (!isFinishing) {
            FeedApi.getNovicePackInfo(NovicePackInfoCallback(this))
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_novice_pack_dialog
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    /**
     * Cancelled in onDestroy so a running countdown stops with the screen.
     */
    var countDownTimer: CountDownTimer? = null

    override fun onResume() {
        super.onResume()
        if (!isFinishing) {
            FeedApi.getNovicePackInfo(NovicePackInfoCallback(this))
        }
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // Registration here is paired with unregister in onDestroy. It is needed for
        // onReceiveWebPayResult to get events.
        EventBus.getDefault().register(this)
        FontUtil.applyFont(findViewById<TextView>(IdRes.tvCoinNum))
        FontUtil.applyFont(findViewById<TextView>(IdRes.tvDiscounts))
        FontUtil.applyFont(findViewById<TextView>(IdRes.tvNowPrice))
        FontUtil.applyFont(findViewById<TextView>(IdRes.tvOldPrice))
        FontUtil.applyFont(findViewById<TextView>(IdRes.tvTime))
        findViewById<ImageView>(IdRes.ivClose)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    finish()
                }
            })
        findViewById<Button>(IdRes.btnContinue)
            .setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View?) {
                    // A null rule, null items or an empty item list makes the tap do nothing.
                    if (rule != null) {
                        rule?.apply {
                            if (items == null) {
                                return
                            }
                            // With several items, the rule is parcelled under "rule_bean" for the
                            // dialog, and the chosen item becomes selectedItem before payment
                            // starts. With exactly one item, the dialog is skipped.
                            if (items.size > 1) {
                                val payChannelDialog = PayChannelDialog()
                                val bundle = Bundle()
                                bundle.putParcelable("rule_bean", rule)
                                payChannelDialog.arguments = bundle
                                payChannelDialog.setListener(object : PayChannelDialog.PayItemListener {
                                    override fun onPayItemSelected(payItem: PayItem) {
                                        selectedItem = payItem
                                        startPayment(this@NovicePackDialogActivity)
                                    }
                                })
                                payChannelDialog.show(
                                    supportFragmentManager,
                                    "PayChannelDialogFragment"
                                )
                            } else if (items.size == 1) {
                                selectedItem = items[0]
                                startPayment(this@NovicePackDialogActivity)
                            }
                        }
                    }
                }
            })

        // True only when the "from" extra equals "special_offer". A missing extra gives false.
        fromSpecialOffer = "special_offer" == intent.getStringExtra("from")

        FirebaseAnalytics.getInstance(this).logEvent("fire_register_package_popup", null)
        Analytics.getInstance().getConfig("enable_payment_retain_popup")
    }

    companion object {

        /**
         * Records the order on the activity before notifying the server. The callback gets the
         * order bean and every field so it can act on the server reply.
         */
        fun submitUnfinishedOrder(activity: NovicePackDialogActivity,
            packageName: String, sku: String, purchaseToken: String, orderId: String, tradeId: String,
            quantity: Int) {
            val orderBean = UnFinishPayOrderBean(packageName,
                sku,
                purchaseToken,
                orderId,
                tradeId,
                quantity)
            activity.addUnfinishedOrder(orderBean)
            FeedApi.notifyGooglePayOrder(packageName,
                sku,
                purchaseToken,
                orderId,
                tradeId,
                quantity,
                NovicePackPayCallback(activity,
                    orderBean,
                    tradeId,
                    orderId,
                    packageName,
                    sku,
                    purchaseToken,
                    quantity))
        }

        /**
         * With no selectedItem, this only shows a toast. Otherwise it shows progress, logs the
         * price, the rule id as item_id, the currency and the channel, then creates the order.
         * rule!! throws if the rule is null, which the continue button guards against.
         */
        fun startPayment(activity: NovicePackDialogActivity) {
            val coinItem = activity.selectedItem
            if (coinItem == null) {
                ToastUtil.showRes(StringRes.auth_tip_49)
            } else {
                activity.showProgressDialog()
                val price = coinItem.money.toString() + ""
                val rule = activity.rule!!
                rule.apply {
                    val skuId = id
                    val currency = coinItem.pay_prefix
                    // Both the channel name and the payment id are null when the item has no
                    // payment.
                    val channel = coinItem.payment?.name
                    val p = BundleBuilder.create("price", price, "item_id", skuId).apply {
                        putString("currency", currency)
                        putString("payment_type", channel)
                    }
                    FirebaseAnalytics.getInstance(CommonAppContext.sInstance)
                        .logEvent("fire_register_package_popup_pay", p)

                    // The item id is sent as text, and the reply is handled by
                    // PaymentOrderHttpCallback with this activity.
                    FeedApi.createPayOrder(coinItem.id.toString(),
                        coinItem.payment?.id,
                        PaymentOrderHttpCallback(activity))
                }
            }
        }
    }

    var rules = ArrayList<Rule>()
    var coinSku: CoinSkuBean? = null
    /**
     * The pack whose items the continue button offers. startPayment requires it to be non-null.
     */
    var rule: Rule? = null

    var fromSource: String? = null
    /**
     * Set by the continue button or the channel dialog just before startPayment reads it.
     */
    var selectedItem: PayItem? = null

    override fun onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in initNestedContent.
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
        super.onDestroy()
    }

    var retryCount = 0

    var fromSpecialOffer: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWebPayResult(webPayResultEvent: WebPayResultEvent) {
        // Case-insensitive match. Any other status leaves the dialog open.
        if ("success".equals(webPayResultEvent.isSuccess, true)) {
            finish()
            EventBus.getDefault().post(NovicePackEvent(true))
        }
    }

}
