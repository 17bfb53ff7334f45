/*
 * A dialog-style screen shown during a match countdown that sells coins through Google Play
 * billing before the timer runs out. initNestedContent registers with EventBus, wires the close
 * and pay controls, shows the coin balance and starts a countdown taken from intent extras. The
 * pay control picks a PayItem from the current rule, either directly or through PayChannelDialog,
 * and startRecharge asks the server for an order. onPurchaseCompleted consumes unacknowledged
 * purchases, reports them, posts RechargeResultEvent and hands the order to reportUnfinishedOrder.
 * googlePayPending is the shared flag that keeps an expiring countdown from closing the screen
 * while a payment is in progress.
 */
package com.galnovo.main.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.billingclient.api.Purchase
import com.galnovo.common.event.AskRechargeQuitEvent
import com.galnovo.common.event.ChatRechargeResultEvent
import com.galnovo.common.event.FreeTrialRechargeResultEvent
import com.galnovo.common.event.MatchChargeEvent
import com.galnovo.common.event.MatchDeepChatRechargeResultEvent
import com.galnovo.common.event.RechargeResultEvent
import com.galnovo.common.event.WebPayResultEvent
import com.galnovo.main.R
import com.galnovo.main.bean.CoinSkuBean
import com.galnovo.main.bean.PayItem
import com.galnovo.main.bean.Rule
import com.galnovo.main.bean.UnFinishPayOrderBean
import stats.ActionEvent
import stats.AnalyticsEvent
import stats.PageStatEvent
import stats.ReportEvent
import stats.SpmClickEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.AppPreferences
import app.NoDoubleClickListener
import app.ToastUtil
import app.callback.CoinSkuCallback2
import app.callback.PayResultCallback
import app.callback.RechargeOrderCallback3
import app.dialog2.PayChannelDialog
import app.config.CommonAppConfig
import app.welsario.AppConfigHelper
import api.FeedApi
import report.EventReporter
import org.greenrobot.eventbus.EventBus
import analytics.Analytics
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener

/**
 * 匹配倒计时期间充值页面
 */
@Route(path = "/main/MatchDownTimeRechargeDialogActivity")
class MatchDownTimeRechargeDialogActivity : RechargeBaseActivity() {
    /**
     * Keyed by product sku. onPurchaseCompleted reads the value as the server order id, saves it
     * with the purchase token, and treats a missing or empty entry as an empty id.
     */
    val skuOrderIds: MutableMap<String, String> = HashMap(8)
    /**
     * Decides which extra result event finishWithResult posts: "video_chat" or "call_free_trial".
     * Any other value, including null, posts only the generic match event.
     */
    var bizTag: String? = null
    /**
     * Reset to 0 only after a successful consume.
     */
    var payStatus = 0
    /**
     * Set true after a successful consume, or when the purchase was already acknowledged, and
     * carried in RechargeResultEvent.
     */
    var rechargeSucceeded = false

    var coinSku: CoinSkuBean? = null
    var selectedItem: PayItem? = null
    /**
     * The pay control reads its items, and startRecharge refuses to run unless both this and
     * selectedItem are non-null.
     */
    var rule: Rule? = null
    var rules = ArrayList<Rule>()
    /**
     * Read from the "timeCoin" extra. The match-coin tip is shown only when it is non-null.
     */
    var timeCoin: String? = null
    var myCoin: String? = null

    /**
     * Created and started in initNestedContent and cancelled in finishWithResult, so its onFinish
     * cannot fire after a result close.
     */
    var timer : CountDownTimer? = null
    override fun initNestedContent() {
        super.initNestedContent()
        // This registration pairs with the unregister in finishWithResult, which is the path that
        // posts the result events.
        EventBus.getDefault().register(this)

        (findCachedView(R.id.iv_close) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishWithResult()
            }
        })
        findCachedView(R.id.view)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finishWithResult()
            }
        })
        (findCachedView(R.id.cl_pay) as ConstraintLayout).setOnClickListener(object : NoDoubleClickListener() {
            // When skipRecharge is set, the tap closes the screen with results instead of starting
            // a payment.
            override fun onNoDoubleClick(v: View?) {
                val appConfig = CommonAppConfig.getInstance()
                if (!appConfig.skipRecharge) {
                    if (rule != null) {
                        val items = rule?.items
                        if (items != null) {
                            // With several items the user picks a channel in PayChannelDialog. A
                            // single item is used directly. A null or empty item list starts
                            // nothing, but the click is still logged below.
                            if (items.size > 1) {
                                //展示单独的弹框,用户选择支付通道
                                val payChannelDialog = PayChannelDialog()
                                val bundle = Bundle()
                                bundle.putParcelable("rule_bean", rule)
                                payChannelDialog.setArguments(bundle)
                                payChannelDialog.setListener(object : PayChannelDialog.PayItemListener {
                                    override fun onPayItemSelected(item: PayItem) {
                                        //记录用户选中的充值条目
                                        selectedItem = item
                                        startRecharge(this@MatchDownTimeRechargeDialogActivity)
                                    }
                                })

                                payChannelDialog.show(this@MatchDownTimeRechargeDialogActivity.getSupportFragmentManager(), "PayChannelDialogFragment")
                            } else if (items.size == 1) {
                                selectedItem = items[0]
                                startRecharge(this@MatchDownTimeRechargeDialogActivity)
                            }
                        }
                    }
                    // Runs whenever skipRecharge is false, even when rule was null and no payment
                    // started.
                    Analytics.logEvent("01010150101", 19)
                } else {
                    finishWithResult()
                }

            }
        }
        )
        val appConfig = CommonAppConfig.getInstance()
        val userBean = appConfig.getUserBean()
        (findCachedView(R.id.tv_coin) as TextView).text = if (userBean == null) "0" else userBean.coin
        timeCoin = getIntent().getStringExtra("timeCoin")
        // A missing extra gives 0, which makes a zero-length timer that goes straight to onFinish.
        val timeSecond = getIntent().getIntExtra("timeSeconds", 0)
        (findCachedView(R.id.tv_second) as TextView).text = timeSecond.toString()
        // Example: timeSeconds 45 gives a 45000 ms timer ticking every 1000 ms. A tick at 8500 ms
        // left gives 8500/1000 = 8 by integer division, which is shown as "08".
        timer = object : CountDownTimer((timeSecond * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = millisUntilFinished / 1000

                if (time < 10) {
                    (findCachedView(R.id.tv_second) as TextView).text = "0$time"
                } else {
                    (findCachedView(R.id.tv_second) as TextView).text = "$time"
                }
            }

            // If a payment is pending when time runs out, the screen stays open. The flag is
            // cleared elsewhere, but nothing shown here re-closes the screen then. finish() is
            // called directly, so no result events are posted on expiry.
            override fun onFinish() {
                if (!googlePayPending) {
                    finish()
                }
            }
        }
        timer?.start()
        if (timeCoin != null) {
            (findCachedView(R.id.tv_match_coin) as TextView).setVisibility(View.VISIBLE)
            (findCachedView(R.id.tv_match_coin) as TextView).setText(getString(R.string.tip_match_live_free, timeCoin))
        }
        // Show analytics are reported once per setup, and the second report is tagged with the
        // "pre_page_type" extra of the previous page.
        val spmClickEvent = SpmClickEvent("01010350201", null)
        spmClickEvent.biz_action = "ShowSPM"
        EventReporter.report(spmClickEvent)
        val extraPageType = getIntent().getStringExtra("pre_page_type")
        EventReporter.report(AnalyticsEvent("01010150000", extraPageType, "", 22))
    }

    /**
     * Only PURCHASED is handled. Any other state just clears googlePayPending.
     */
    override fun onPurchaseCompleted(purchase: Purchase) {
        val state = purchase.purchaseState
        if (state == Purchase.PurchaseState.PURCHASED) {
            // An unacknowledged purchase is first saved locally with its order id and then
            // consumed. Consuming marks it handled in Google Play and lets the same coin product
            // be bought again.
            if (!purchase.isAcknowledged) {
                AppPreferences.getInstance().saveOrder(purchase.purchaseToken, skuOrderIds[purchase.sku])
                val token = purchase.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val params = ConsumeParams.newBuilder()
                    .setPurchaseToken(token).build()
                billingClient?.consumeAsync(params, object : ConsumeResponseListener {
                    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                        val code = billingResult.responseCode
                        // 0 is BillingResponseCode.OK. Any other code clears the pending flag and
                        // reports the code in a ReportEvent.
                        if (code == 0) {
                            var orderId = skuOrderIds[purchase.sku]
                            if (TextUtils.isEmpty(orderId)) orderId = ""
                            payStatus = 0
                            EventReporter.report(
                                PageStatEvent(
                                    "01010000000",
                                    "coins",
                                    orderId,
                                    "GOOGLEPLAY",
                                    8
                                )
                            )
                            EventReporter.report(
                                ActionEvent(
                                    "01010000000",
                                    "coins",
                                    paymentSource,
                                    purchase.orderId,
                                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                                    20
                                )
                            )
                            // The success event is posted before the server is notified.
                            // reportUnfinishedOrder is called with payType 1, and the server order
                            // id is passed as its skuId argument.
                            rechargeSucceeded = true
                            EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
                            reportUnfinishedOrder(
                                this@MatchDownTimeRechargeDialogActivity,
                                purchase.packageName,
                                purchase.sku,
                                purchase.purchaseToken,
                                purchase.orderId,
                                orderId ?: "",
                                1
                            )
                        } else {
                            // A failed consume leaves the purchase unconsumed and lets the
                            // countdown close the screen again.
                            googlePayPending = false
                            EventReporter.report(
                                ReportEvent(
                                    "01010000000",
                                    "coins",
                                    paymentSource,
                                    purchase.orderId,
                                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                                    code.toString(),
                                    20
                                )
                            )
                        }
                    }

                })
            } else {
                // An already acknowledged purchase is not consumed again. It is reported, marked
                // successful and clears the pending flag.
                EventReporter.report(
                    ActionEvent(
                        "01010000000",
                        "coins",
                        paymentSource,
                        purchase.orderId,
                        AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                        19
                    )
                )
                var pageStatEvent: PageStatEvent?
                if (skuOrderIds.containsKey(purchase.sku)) {
                    var orderId = skuOrderIds[purchase.sku]
                    if (TextUtils.isEmpty(orderId)) orderId = ""
                    pageStatEvent = PageStatEvent("01010000000", "coins", orderId, "GOOGLEPLAY", 8)
                } else {
                    // Used when no order id was recorded for this sku, so the stat still carries a
                    // marker text.
                    pageStatEvent = PageStatEvent("01010000000", "coins", "orderId is null", "GOOGLEPLAY", 8)
                }
                EventReporter.report(pageStatEvent)
                rechargeSucceeded = true
                googlePayPending = false
                EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
            }
        } else {
            googlePayPending = false
        }
    }

    /**
     * The coin SKU list is fetched once billing connects. onResume fetches it as well, so the list
     * can be requested twice on first show.
     */
    override fun onBillingReady() {
        if (!isFinishing())
            FeedApi.getCoinSkuList(CoinSkuCallback2(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_match_down_time_charge
    }

    /**
     * Clears the pending state and hides the progress dialog opened by startRecharge.
     */
    fun cancelPayment() {
        googlePayPending = false
        dismissProgressDialog()
    }

    /**
     * Closes with finish() only, so none of the result events from finishWithResult are posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAskQuit(event: AskRechargeQuitEvent) {
        googlePayPending = false
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWebPayResult(event: WebPayResultEvent) {
        // The flag is cleared for every web result. Only an "isSuccess" of "success", in any
        // letter case, shows the toast and closes with results.
        googlePayPending = false
        if ("success".equals(event.isSuccess, ignoreCase = true)) {
            ToastUtil.show(R.string.recharge_success)
            finishWithResult()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isFinishing())
            FeedApi.getCoinSkuList(CoinSkuCallback2(this))
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun getProductType(): String =
        "coins"

    override fun canSwipeBack(): Boolean {
        return false
    }

    /**
     * The events are posted before unregistering from EventBus. The timer is cancelled so its
     * onFinish cannot call finish again. ChatRechargeResultEvent and FreeTrialRechargeResultEvent
     * are added only for matching bizTag values, while MatchDeepChatRechargeResultEvent is always
     * posted.
     */
    fun finishWithResult() {
        if ("video_chat" == bizTag) {
            EventBus.getDefault().post(ChatRechargeResultEvent(purchaseDone))
        }
        if ("call_free_trial" == bizTag) {
            EventBus.getDefault().post(FreeTrialRechargeResultEvent(purchaseDone))
        }
        EventBus.getDefault().post(MatchDeepChatRechargeResultEvent(purchaseDone, purchaseError))
        EventBus.getDefault().unregister(this)
        if (timer != null){
            timer?.cancel()
        }
        if (purchaseDone){
            ToastUtil.show(R.string.recharge_success)
        }
        finish()
    }

    /**
     * Back presses close with results, just like the close icon.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * Creates the cache on first use and stores each lookup. A null from findViewById is stored
     * too, but the next call sees null and looks it up again. Callers cast with "as", which throws
     * if the id is absent from the layout.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var bindingView = viewCache!!.get(viewId)
        if (bindingView == null) {
            bindingView = findViewById<View>(viewId)
            viewCache!!.put(viewId, bindingView)
        }

        return bindingView
    }

    /**
     * Keyed by view id and filled lazily by findCachedView.
     */
    var viewCache: MutableMap<Int?, View?>? = null

    /**
     * Posted on every destroy, whichever path closed the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(MatchChargeEvent())

    }

    companion object {
        /**
         * It reports the click with the item's money as "sku" and shows progress. googlePayPending
         * is set before the order request so the countdown cannot close the screen meanwhile. If
         * rule or selectedItem is null, it only shows a toast.
         */
        fun startRecharge(activity: MatchDownTimeRechargeDialogActivity) {
            val rule = activity.rule
            val selectedItem = activity.selectedItem
            if (rule != null && selectedItem != null) {
                val spmClickEvent = SpmClickEvent("01010350201", null)
                spmClickEvent.biz_action = "ClickSPM"
                spmClickEvent.data.put("button_name", "charge")
                spmClickEvent.data.put("sku", activity.selectedItem?.money.toString())
                EventReporter.report(spmClickEvent)
                activity.showProgressDialog()
                activity.googlePayPending = true
                // The item id is sent as a string. A null payment id is passed as null.
                FeedApi.createPayOrder(activity.selectedItem?.id.toString(), activity.selectedItem?.payment?.id, RechargeOrderCallback3(activity))
            } else {
                ToastUtil.show(R.string.auth_tip_49)
            }
        }

        /**
         * The order is recorded through addUnfinishedOrder before the server is notified, and
         * PayResultCallback receives the same bean. A null activity throws at the "!!".
         */
        fun reportUnfinishedOrder(
            activity: MatchDownTimeRechargeDialogActivity?,
            packageName: String,
            productId: String,
            purchaseToken: String,
            googleOrderId: String,
            skuId: String,
            payType: Int
        ) {
            val unFinishPayOrderBean =
                UnFinishPayOrderBean(packageName, productId, purchaseToken, googleOrderId, skuId, payType)
            activity!!.addUnfinishedOrder(unFinishPayOrderBean)
            FeedApi.notifyGooglePayOrder(
                packageName,
                productId,
                purchaseToken,
                googleOrderId,
                skuId,
                payType,
                PayResultCallback(
                    activity,
                    unFinishPayOrderBean,
                    skuId,
                    googleOrderId,
                    packageName,
                    productId,
                    purchaseToken,
                    payType
                )
            )
        }
    }
}
