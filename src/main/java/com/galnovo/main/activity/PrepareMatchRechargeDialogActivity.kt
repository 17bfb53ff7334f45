/*
 * Shows a coin recharge dialog for the match flow: the user's balance, one preselected coin
 * package and a pay button that buys it through Google Play billing. The onBillingReady override
 * and every onResume call loadCoinSkuData. That method refreshes the balance, saves it in
 * preferences, posts CoinChangeEvent and picks the first package that is not for new users and
 * gives at least 500 coins. The pay button picks a PayItem, either directly or through
 * PayChannelDialog, and startPurchase asks the server for an order. onPurchaseCompleted then
 * consumes the Google purchase, reports it and hands it to createUnfinishedOrder, which records it
 * and notifies the server. Close, background tap, back press and a successful web payment all end
 * through finishRecharge.
 */
package com.galnovo.main.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import api.FeedApi
import app.welsario.AppConfigHelper
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ConsumeParams
import app.callback.OrderGenerateCallback
import app.callback.PayNotifyCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galnovo.common.event.AskRechargeQuitEvent
import com.galnovo.common.event.ChatRechargeResultEvent
import com.galnovo.common.event.CoinChangeEvent
import com.galnovo.common.event.FreeTrialRechargeResultEvent
import com.galnovo.common.event.MatchChargeEvent
import com.galnovo.common.event.MatchDeepChatRechargeResultEvent
import com.galnovo.common.event.RechargeResultEvent
import com.galnovo.common.event.WebPayResultEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.CoinSkuBean
import com.galnovo.main.bean.PayItem
import com.galnovo.main.bean.Rule
import com.galnovo.main.bean.UnFinishPayOrderBean
import app.config.CommonAppConfig
import app.dialog2.PayChannelDialog
import org.greenrobot.eventbus.EventBus
import stats.ActionEvent
import stats.PageShowEvent
import stats.PageStatEvent
import stats.ReportEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import report.EventReporter
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import analytics.Analytics
import app.AppPreferences
import app.NoDoubleClickListener
import app.ToastUtil
import java.util.HashMap

@Route(path = "/main/PrepareMatchRechargeDialogActivity")
class PrepareMatchRechargeDialogActivity : RechargeBaseActivity() {
    /**
     * Maps a Google product sku to the server order id, and is read in onPurchaseCompleted. A
     * missing or empty entry becomes "" before it is used in reports and in the unfinished order.
     * The 8 is only the initial capacity.
     */
    val skuOrderIds = HashMap<String, String>(8)

    /**
     * Package list from the last load; it is replaced only when the server sends a non-empty list.
     */
    private var rules: ArrayList<Rule> = arrayListOf()

    /**
     * Balance text from the last load. The view, the stored "coins" value and CoinChangeEvent are
     * updated only when a new load differs. For example, a load giving 120 while this holds "120"
     * changes nothing.
     */
    private var coinText: String? = null

    private var coinSku: CoinSkuBean? = null

    /**
     * startPurchase needs this and selectedPayItem to be non-null, and shows a toast otherwise.
     * Both are set by each successful load (the pay item from rule.current), and the pay item is
     * replaced when the user picks a channel.
     */
    var selectedRule: Rule? = null

    var selectedPayItem: PayItem? = null

    var purchaseState = 0

    /**
     * Set to true before RechargeResultEvent is posted; this class never sets it back to false.
     */
    private var rechargeSuccess = false

    private val mProductType: String? = null

    override fun getLayoutId(): Int {
        return LayoutRes.activity_match_prepare_charge
    }

    override fun isFullScreenPhoto(): Boolean = true

    override fun getProductType(): String {
        return "coins"
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun initNestedContent() {
        super.initNestedContent()
        // Unregistered in finishRecharge.
        EventBus.getDefault().register(this)

        // 关闭按钮
        findCachedView(IdRes.iv_close).apply {
            (this as ImageView).setOnClickListener {
                finishRecharge()
            }
        }

        // A tap on this view closes the dialog the same way as the close icon.
        findCachedView(IdRes.view).run {
            setOnClickListener {
                finishRecharge()
            }
        }

        findCachedView(IdRes.cl_pay).run {
            (this as ConstraintLayout).setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    // When skipRecharge is set, the pay button only closes the dialog; it starts
                    // no purchase and sends no Analytics report.
                    if(!CommonAppConfig.getInstance().skipRecharge){
                        // The number of pay items decides the path. More than one opens
                        // PayChannelDialog with the rule as "rule_bean", and the purchase starts
                        // after the user picks one. Exactly one is used directly. An empty or null
                        // list starts nothing.
                        if (selectedRule?.items != null) {
                            if (selectedRule!!.items!!.size > 1) {
                                val dialogFragment = PayChannelDialog()
                                val args = Bundle()
                                args.putParcelable("rule_bean", selectedRule)
                                dialogFragment.arguments = args
                                dialogFragment.setListener(object : PayChannelDialog.PayItemListener {
                                    override fun onPayItemSelected(item: PayItem) {
                                        selectedPayItem = item
                                       startPurchase(this@PrepareMatchRechargeDialogActivity)
                                    }
                                })
                                dialogFragment.show(supportFragmentManager, "PayChannelDialogFragment")
                            } else if (selectedRule!!.items!!.size == 1) {
                                selectedPayItem = selectedRule?.items!![0]
                                startPurchase(this@PrepareMatchRechargeDialogActivity)
                            }
                        }
                        // Sent on every tap while recharge is not skipped, whichever branch above
                        // ran.
                        Analytics.report("01010150101", 19)
                    }else{
                        finishRecharge()
                    }
                }
            })
        }

        // Shows the cached balance first, or "0" when there is no user bean; loadCoinSkuData later
        // replaces it with the server value.
        val bean = CommonAppConfig.getInstance().userBean
        findCachedView(IdRes.tv_coin).run {
            (this as TextView).text = if (bean == null) "0" else bean.coin
        }

        val timeCoin = intent.getStringExtra("timeCoin")
        // The match-time line is made visible only when the caller passed "timeCoin"; otherwise
        // the layout's own visibility stays.
        if (timeCoin != null) {
            findCachedView(IdRes.tv_match_coin).run {
                (this as TextView).visibility = View.VISIBLE
            }
            findCachedView(IdRes.tv_match_coin).run {
                (this as TextView).text = getString(StringRes.string_match_time_coin, timeCoin)
            }
        }

        EventReporter.report(
            PageShowEvent(
                "01010150000",
                intent.getStringExtra("pre_page_type"),
                "",
                22
            )
        )
    }


    override fun onBillingReady() {
        loadCoinSkuData()
    }


    override fun onPurchaseCompleted(purchase: Purchase) {
        // Only PURCHASED purchases are handled; a purchase in any other state does nothing here.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // An unacknowledged purchase gets the token-to-order-id pair saved in preferences
            // before the consume call. An already acknowledged one, in the else branch, is only
            // reported and marked successful, with no consume and no server notification.
            if (!purchase.isAcknowledged) {
                AppPreferences.getInstance().saveOrder(purchase.purchaseToken, skuOrderIds[purchase.sku])
                val purchaseToken = purchase.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken).build()
                // The result arrives on the listener. If billingClient is null, the safe call
                // skips consuming, and no report or result event follows.
                billingClient?.consumeAsync(consumeParams, object : ConsumeResponseListener {
                    // 在这个监听中可以通过 billingResult.getResponseCode() 来进行校验是否消耗成功
                    override fun onConsumeResponse(billingResult: BillingResult, s: String) {
                        // On OK the purchase is reported, marked successful, posted as
                        // RechargeResultEvent and then passed to createUnfinishedOrder with
                        // payType 1. Any other response code only sends a ReportEvent carrying
                        // that code, and no result event is posted.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // 消耗成功，调用服务端接口加钻
                            var orderId = skuOrderIds[purchase.sku]

                            if(TextUtils.isEmpty(orderId)){
                                orderId = ""
                            }
                            // Set back to 0 once the purchase has been consumed.
                            purchaseState = 0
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
                            rechargeSuccess = true
                            EventBus.getDefault()
                                .post(RechargeResultEvent(rechargeSuccess))

                            // The purchase's package name is used as orderSrc, and the Google
                            // order id and the server order id are passed separately.
                            createUnfinishedOrder(
                                this@PrepareMatchRechargeDialogActivity,
                                purchase.packageName,
                                purchase.sku,
                                purchase.purchaseToken,
                                purchase.orderId,
                                orderId ?:"",
                                1
                            )
                        } else {
                            EventReporter.report(
                                ReportEvent(
                                    "01010000000",
                                    "coins",
                                    paymentSource,
                                    purchase.orderId,
                                    AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                                    billingResult.responseCode.toString(),
                                    20
                                )
                            )
                        }
                    }
                })
            } else {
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

                // The report carries the server order id when the sku is mapped, and the literal
                // text "orderId is null" when it is not.
                if (skuOrderIds.containsKey(purchase.sku)) {
                    var orderId = skuOrderIds[purchase.sku]

                    if(TextUtils.isEmpty(orderId)){
                        orderId = ""
                    }
                    EventReporter.report(
                        PageStatEvent(
                            "01010000000",
                            "coins",
                            orderId,
                            "GOOGLEPLAY",
                            8
                        )
                    )
                } else {
                    EventReporter.report(
                        PageStatEvent(
                            "01010000000",
                            "coins",
                            "orderId is null",
                            "GOOGLEPLAY",
                            8
                        )
                    )
                }

                rechargeSuccess = true
                EventBus.getDefault()
                    .post(RechargeResultEvent(rechargeSuccess))
            }
        }
    }

    /**
     * Posts MatchDeepChatRechargeResultEvent with the purchaseDone and purchaseError values,
     * unregisters from EventBus and then finishes. The two product-type checks only add their
     * extra event when mProductType matches.
     */
    fun finishRecharge() {
        if (mProductType == "video_chat") {
            EventBus.getDefault().post(ChatRechargeResultEvent(purchaseDone))
        }
        if (mProductType == "call_free_trial") {
            EventBus.getDefault().post(FreeTrialRechargeResultEvent(purchaseDone))
        }
        EventBus.getDefault().post(MatchDeepChatRechargeResultEvent(purchaseDone, purchaseError))
        EventBus.getDefault().unregister(this)
        finish()
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Same lazy id-to-view cache as elsewhere: the first lookup is stored, and a null result is
     * stored and retried, then fails at the !!.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            viewCache!![id] = cacheView
        }
        return cacheView!!
    }

    /**
     * isFinishing is checked before the request and again inside the callback, because the
     * response can arrive after the dialog has closed. A code other than 0 or an empty info is
     * ignored without any message.
     */
    fun loadCoinSkuData() {
        if (isFinishing) {
            return
        }
        FeedApi.getCoinSkuList(
            object : NoArrayDataHttpCallback() {
                override fun onSuccess(code: Int, msg: String?, info: String?) {
                    if (isFinishing) {
                        return
                    }
                    if (code == 0) {
                        if (!TextUtils.isEmpty(info)) {
                            if (!isFinishing) {
                                // If coinSku ends up null, cur becomes the text "null" and is
                                // still compared and shown.
                                coinSku = JSON.parseObject(info, CoinSkuBean::class.java)
                                val cur = coinSku?.coin.toString()
                                if (cur != coinText) {
                                    coinText = cur
                                    findCachedView(IdRes.tv_coin).run {
                                        (this as TextView).text = coinText
                                    }
                                    // The balance is stored under "coins"; apply writes it
                                    // asynchronously.
                                    val aliPreferences = AppPreferences.getInstance()
                                    val sharedPreferences = aliPreferences.sharedPreferences
                                    val editor = sharedPreferences.edit()
                                    editor.putString("coins", cur)
                                    editor.apply()
                                    EventBus.getDefault().post(CoinChangeEvent(coinText, true))
                                }
                                val rules =coinSku?.rules;
                                // A null or empty rule list shows the auth_tip_48 toast and keeps
                                // the previous rules and selection.
                                if(rules != null && rules.isNotEmpty()){
                                    this@PrepareMatchRechargeDialogActivity.rules = coinSku?.rules!!;
                                    if(rules.isNotEmpty()){
                                        // 选中第一个非新人且不少于 500 金币的档位
                                        for (indexedRule in this@PrepareMatchRechargeDialogActivity.rules.withIndex()) {
                                            val rule = indexedRule.value
                                            if(rule.is_new != 1 && rule.coin >=500){
                                                selectedRule = rule
                                                selectedPayItem = rule.current;
                                                findCachedView(IdRes.tv_sku_coin).run {
                                                    (this as TextView).text = rule.coin.toString()
                                                }
                                                findCachedView(IdRes.tv_money).run {
                                                    (this as TextView).text = rule.current?.pay_prefix + rule.current?.money
                                                }
                                                break
                                            }

                                        }
                                    }
                                }else{
                                    ToastUtil.show(StringRes.auth_tip_48)
                                }

                            }
                        }
                    }
                }
            }
        )
    }

    override fun onBackPressed() {
        // Back press goes through finishRecharge so the result events are posted before closing.
        finishRecharge()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the balance and package shown follow any change made while
        // the screen was hidden.
        loadCoinSkuData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy on every destroy, whatever the purchase outcome.
        EventBus.getDefault().post(MatchChargeEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAskQuit(event: AskRechargeQuitEvent) {
        // Closes with finish() alone, without the result events or the unregister that
        // finishRecharge performs.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWebPayResult(event: WebPayResultEvent) {
        // The comparison ignores case; any value other than "success" leaves the dialog open.
        if ("success".equals(event.isSuccess, ignoreCase = true)) {
            finishRecharge()
        }
    }

    companion object {

        @JvmStatic
        fun startPurchase(activity: PrepareMatchRechargeDialogActivity) {
            if(activity.selectedRule == null || activity.selectedPayItem == null ){
                ToastUtil.show(StringRes.auth_tip_49)
            }else{
                activity.showProgressDialog()
                FeedApi.createPayOrder(
                    activity.selectedPayItem?.id.toString(),
                    activity.selectedPayItem?.payment?.id,
                    OrderGenerateCallback(activity)
                )
            }
        }

        /**
         * 创建未完成的订单
         */
        @JvmStatic
        fun createUnfinishedOrder(
            activity: PrepareMatchRechargeDialogActivity,
            orderSrc: String?,
            skuId: String?,
            purchase: String?,
            googleOrderId: String?,
            orderId: String?,
            payType: Int
        ) {
            // The bean is added to the activity's unfinished orders before the server is notified,
            // and the same bean and fields go to PayNotifyCallback.
            val unFinishPayOrderBean = UnFinishPayOrderBean(orderSrc, skuId, purchase, googleOrderId, orderId, payType)
            activity.addUnfinishedOrder(unFinishPayOrderBean)
            FeedApi.notifyGooglePayOrder(
                orderSrc,
                skuId,
                purchase,
                googleOrderId,
                orderId,
                payType,
                PayNotifyCallback(activity,unFinishPayOrderBean, orderId,googleOrderId,orderSrc,skuId,purchase,payType)
            )
        }
    }
}
