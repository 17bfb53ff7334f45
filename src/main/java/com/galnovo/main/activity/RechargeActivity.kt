/*
 * Runs the coin recharge screen. It loads coin packages from the server, lists them for selection,
 * starts a payment order for the chosen pay item, and finishes Google Play purchases by consuming
 * them and reporting them to the server. Control runs from onBillingReady and each onResume into
 * requestSkuList, which fills rules and preselects a "Hot" package. Row clicks and the confirm
 * button set selectedRule and selectedPayItem, which startPayment reads. onPurchaseCompleted looks
 * up the order id by sku in orderIdMap, consumes the purchase and hands it to
 * submitUnfinishedOrder, while rechargeSucceeded is posted in a RechargeResultEvent whenever the
 * screen is left.
 */
package com.galnovo.main.activity

import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import analytics.Analytics
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.FeedApi
import app.AppPreferences
import app.AppRouter
import app.DensityUtil
import app.FontUtil
import app.NoDoubleClickListener
import app.PriceFormatter
import app.ToastUtil
import app.callback.RechargeCountdownTimer
import app.callback.RechargeOrderCallback
import app.callback.RechargePayCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.event.CoinChangeEvent
import com.galnovo.common.event.RechargeResultEvent
import com.galnovo.common.event.RestoreMatchChargeStateEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.common.recycleview.MultiItemTypeAdapter
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.bean.CoinSkuBean
import com.galnovo.main.bean.PayItem
import com.galnovo.main.bean.Rule
import com.galnovo.main.bean.UnFinishPayOrderBean
import app.welsario.AppConfigHelper
import app.dialog2.PayChannelDialog
import org.greenrobot.eventbus.EventBus
import report.EventReporter
import res.R
import stats.ActionEvent
import stats.AnalyticsEvent
import stats.PageStatEvent
import stats.ReportEvent

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/main/CoinChargeActivity")
class RechargeActivity : RechargeBaseActivity() {
    /**
     * Assigned in initNestedContent, so setData and notifyDataSetChanged calls must come after
     * that setup has run.
     */
    lateinit var rechargeAdapter: BaseRecycleAdapter<Rule>
    /**
     * Last known coin balance as text, seeded from the "coins" preference and replaced by the
     * server's value when it differs.
     */
    var coinCount: String? = null
    /**
     * Backing list for the adapter; row positions from clicks index into this list, and it is
     * replaced wholesale by each server response.
     */
    var rules: ArrayList<Rule> = ArrayList()
    var coinSku: CoinSkuBean? = null
    var selectedRule: Rule? = null
    var selectedPayItem: PayItem? = null
    /**
     * -1 means no row is selected; convert highlights a row only when its position equals this
     * value.
     */
    var selectedIndex = -1

    /**
     * Only one timer is kept at a time: it is cancelled before a replacement is created and again
     * in onDestroy.
     */
    var countdownTimer: CountDownTimer? = null
    /**
     * Read from the remote flag "enable_new_user_package"; only the value 1 shows the countdown,
     * and any other value with a positive timer drops the first package.
     */
    var newUserPackageFlag = 0

    /**
     * Cleared back to 0 once a purchase is consumed successfully.
     */
    var retryCount = 0

    /**
     * Becomes true after a purchase succeeds and is sent in RechargeResultEvent when the user
     * leaves by either back icon or the back key.
     */
    var rechargeSucceeded = false

    /**
     * Created lazily once and reused across sku requests; onDestroy dismisses it and clears the
     * reference.
     */
    var loadingDialog: Dialog? = null

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun getProductType(): String {
        return "coins"
    }

    override fun getLayoutId(): Int = R.layout.activity_recharge

    override fun isStatusBarWhite(): Boolean = true

    /**
     * Lazily created map from view id to the view found by findViewById, filled by getCachedView.
     */
    var viewCache: HashMap<Int, View>? = null

    public override fun initNestedContent() {
        super.initNestedContent()
        FontUtil.applyFont(getCachedView(R.id.tvCoinNum) as TextView)
        FontUtil.applyFont(getCachedView(R.id.tvCountdown) as TextView)

        // Page view report tagged with the "pageName" extra from the launching intent.
        EventReporter.report(AnalyticsEvent("01010150000", intent.getStringExtra("pageName"), "", 22))

        // 初始化RecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        val recyclerView = getCachedView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = linearLayoutManager
        // Nested scrolling is off so the list scrolls as part of the NestedScrollView, whose
        // offsets drive the title bar fade below.
        recyclerView.isNestedScrollingEnabled = false
        rechargeAdapter = object : BaseRecycleAdapter<Rule>(this, R.layout.item_recharge) {
            override fun convert(holder: AdapterViewHolder, item: Rule, position: Int) {
                holder.setImage(R.id.iv_coin, item.icon)
                holder.setText(R.id.tv_coin_num, item.coin.toString())
                val payItem = item.current
                // USD prices show money unchanged, while other currencies go through
                // PriceFormatter; either way the text is prefix, a space, then the amount, e.g.
                // "USD 4.99".
                val price = StringBuilder().apply {
                    if (payItem?.pay_prefix == "USD") {
                        append(payItem?.pay_prefix)
                        append(" ")
                        append(payItem?.money)
                    } else {
                        append(payItem?.pay_prefix)
                        append(" ")
                        append(PriceFormatter.format(payItem?.money.toString()))
                    }
                }.toString()
                holder.setText(R.id.tv_coin_price, price)
                // Each label is shown only when its text is non-empty; text_2 controls both the
                // discount label and its bottom image.
                holder.setVisible(
                    R.id.tv_welfare,
                    payItem?.text_3?.isNotEmpty() == true
                )
                holder.setVisible(
                    R.id.tv_welfare2,
                    payItem?.text_4?.isNotEmpty() == true
                )
                holder.setVisible(
                    R.id.tv_describe,
                    payItem?.text_1?.isNotEmpty() == true
                )
                holder.setVisible(
                    R.id.tv_coin_discounts,
                    payItem?.text_2?.isNotEmpty() == true
                )
                holder.setVisible(
                    R.id.iv_coin_discounts_bottom,
                    payItem?.text_2?.isNotEmpty() == true
                )
                holder.setText(R.id.tv_welfare, payItem?.text_3)
                holder.setText(R.id.tv_welfare2, payItem?.text_4)
                holder.setText(R.id.tv_describe, payItem?.text_1)
                holder.setText(R.id.tv_coin_discounts, payItem?.text_2)
                holder.setSelected(
                    R.id.item_root,
                    position == selectedIndex
                )
            }

            override fun onViewHolderCreated(holder: AdapterViewHolder, convertView: View?) {
                FontUtil.applyFont(holder.getView(R.id.tv_coin_num) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_coin_price) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_welfare) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_coin_discounts) as TextView)
            }
        }

        // Clicking the already selected row does nothing; otherwise the selection moves, the pay
        // item defaults to the rule's current item, and the whole list is rebound so the old row
        // loses its highlight.
        rechargeAdapter.onItemClickListener = object : MultiItemTypeAdapter.ItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                if (selectedIndex != position) {
                    selectedIndex = position
                    selectedRule = rules[position]
                    selectedPayItem = selectedRule?.current
                    rechargeAdapter.notifyDataSetChanged()
                }
            }
        }
        recyclerView.adapter = rechargeAdapter
        // 监听滚动实现渐显渐隐
        val nestedScrollView =
            getCachedView(R.id.nestedScrollView) as NestedScrollView
        nestedScrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // fadeStart is 40% of 180dp in pixels, e.g. 540px at density 3 gives 216. Up to
                // that point only the back icon shows.
                val fadeStart = (DensityUtil.dp2px(180) * 0.4).toInt()
                if (scrollY <= fadeStart) {
                    (getCachedView(R.id.clBar) as ConstraintLayout).visibility = View.GONE
                    val ivBack = getCachedView(R.id.ivBack) as ImageView
                    ivBack.visibility = View.VISIBLE
                    ivBack.alpha = 1f
                } else if (scrollY in fadeStart until fadeStart + 40) {
                    val alpha =
                        AppRouter.divideDecimal((scrollY - fadeStart).toDouble(), 40.0, 2)
                            .toFloat()
                    (getCachedView(R.id.clBar) as ConstraintLayout).alpha = alpha
                    (getCachedView(R.id.clBar) as ConstraintLayout).visibility = View.VISIBLE
                    (getCachedView(R.id.ivBack) as ImageView).alpha = 1 - alpha
                } else {
                    (getCachedView(R.id.ivBack) as ImageView).visibility = View.GONE
                    (getCachedView(R.id.clBar) as ConstraintLayout).visibility = View.VISIBLE
                    (getCachedView(R.id.clBar) as ConstraintLayout).alpha = 1f
                }
            }
        })
        val abTest = Analytics.getInstance().getLong("enable_new_user_package")
        newUserPackageFlag = abTest.toInt()
        (getCachedView(R.id.ivBack) as ImageView).setOnClickListener {
            EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
            finish()
        }
        (getCachedView(R.id.ivBackBar) as ImageView).setOnClickListener {
            EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
            finish()
        }

        (getCachedView(R.id.btnConfirm) as Button).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // With no selected rule or no items, nothing happens. Several items open a channel
                // dialog that receives the rule as a Parcelable and starts payment on pick;
                // exactly one item is used directly.
                selectedRule?.items?.let {
                    if (it.size > 1) {
                        val payChannelDialog = PayChannelDialog()
                        val data = Bundle()
                        data.putParcelable("rule_bean", selectedRule)
                        payChannelDialog.arguments = data
                        payChannelDialog.setListener(object :
                            PayChannelDialog.PayItemListener {
                            override fun onPayItemSelected(payItem: PayItem) {
                                selectedPayItem = payItem
                                startPayment(this@RechargeActivity)
                            }
                        })
                        payChannelDialog.show(supportFragmentManager, "PayChannelDialogFragment")
                    } else if (it.size == 1) {
                        selectedPayItem = it[0]
                        startPayment(this@RechargeActivity)
                    }
                }
            }
        })
        // An empty stored value means no cached balance, so "0" is shown until the server
        // responds.
        coinCount = AppPreferences.getInstance().preferences.getString("coins", "")
        val isReal = coinCount!!.isNotEmpty()
        val tvCoinNum = getCachedView(R.id.tvCoinNum) as TextView
        tvCoinNum.text = if (isReal) coinCount else "0"
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // The first lookup of an id goes to findViewById and is stored; later lookups return the
        // cached view.
        val view = viewCache!![id] ?: findViewById<View>(id).also { viewCache!![id] = it }
        return view
    }

    /**
     * Packages are requested once the billing client is ready, in addition to the request made on
     * each resume.
     */
    override fun onBillingReady() {
        // 获取商品列表
        requestSkuList()
    }

    /**
     * Maps sku to server order id with initial capacity 8; read when a purchase completes to tag
     * reports and the server notification.
     */
    val orderIdMap: HashMap<String?, String?> = HashMap<String?, String?>(8)
    /**
     * Only PURCHASED purchases are handled. Unacknowledged ones have their token and order id
     * saved first, then are consumed so the same coin pack can be bought again. Already
     * acknowledged ones are only reported and marked successful, with no consume or server
     * notification.
     */
    override fun onPurchaseCompleted(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                // 保存订单信息到缓存
                AppPreferences.getInstance().saveOrder(purchase.purchaseToken, orderIdMap.get(purchase.sku))

                // 消费商品
                val consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClient?.consumeAsync(consumeParams, object : ConsumeResponseListener {
                    override fun onConsumeResponse(
                        billingResult: BillingResult,
                        consumeToken: String
                    ) {
                        // 0 is the Play Billing OK response code; any other code is only reported,
                        // and rechargeSucceeded stays unchanged.
                        if (billingResult.responseCode == 0) {
                            // A missing or empty mapping for the sku becomes "", so the reports
                            // and server notification always get a non-null order id.
                            val orderId = if (TextUtils.isEmpty(orderIdMap.get(purchase.sku))) {
                                ""
                            } else {
                                orderIdMap.get(purchase.sku)!!
                            }
                            retryCount = 0
                            EventReporter.report(
                                PageStatEvent(
                                    "01010000000", "coins", orderId,
                                    "GOOGLEPLAY", 8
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
                            rechargeSucceeded = true
                            EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
                            // Notifies the server of the consumed purchase with position 1, after
                            // the success event is already posted.
                            submitUnfinishedOrder(
                                this@RechargeActivity, purchase.packageName, purchase.sku,
                                purchase.purchaseToken, purchase.orderId, orderId, 1
                            )
                        } else {
                            EventReporter.report(
                                ReportEvent(
                                    "01010000000", "coins", paymentSource,
                                    purchase.orderId, AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"),
                                    billingResult.responseCode.toString(), 20
                                )
                            )
                        }
                    }
                })
            } else {
                EventReporter.report(
                    ActionEvent(
                        "01010000000", "coins", paymentSource,
                        purchase.orderId, AppConfigHelper.readAppConfig("CommonAppConfig.getInstance()"), 19
                    )
                )
                // Tells apart a missing sku key ("orderId is null") from a key mapped to null
                // (""), so the report shows which case happened.
                var mOrderId = ""
                if (orderIdMap.containsKey(purchase.sku)) {
                    mOrderId = orderIdMap.get(purchase.sku) ?: ""
                } else {
                    mOrderId = "orderId is null"
                }
                EventReporter.report(
                    PageStatEvent(
                        "01010000000", "coins",
                        mOrderId, "GOOGLEPLAY", 8
                    )
                )
                rechargeSucceeded = true
                EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
            }
        }
    }

    /**
     * Skipped while finishing. The loading dialog is shown here and dismissed in onFinish, which
     * runs whether or not the request succeeds.
     */
    fun requestSkuList() {
        if (isFinishing) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUitl.loadingDialog(this)
        }
        loadingDialog?.show()
        FeedApi.getCoinSkuList(object : NoArrayDataHttpCallback() {
            override fun onFinish() {
                super.onFinish()
                if (!isFinishing) loadingDialog?.dismiss()
            }
            override fun onSuccess(i: Int, s: String?, s1: String?) {
                if (isFinishing) return
                // Only code 0 with a non-empty body is parsed; other responses leave the screen as
                // it was.
                if (i == 0 && !TextUtils.isEmpty(s1)) {
                    if (isFinishing) return
                    coinSku = JSON.parseObject(s1, CoinSkuBean::class.java)
                    val coinNum = coinSku?.coin.toString()
                    // Balance text, the "coins" preference and the CoinChangeEvent post change
                    // only when the server value differs from the cached one.
                    if (coinNum != coinCount) {
                        coinCount = coinNum
                        (getCachedView(R.id.tvCoinNum) as TextView).text = coinCount
                        val editor = AppPreferences.getInstance().preferences.edit()
                        editor.putString("coins", coinNum)
                        editor.apply()
                        EventBus.getDefault().post(CoinChangeEvent(coinCount, true))
                    }
                    if (coinSku?.rules?.isNotEmpty() == true) {
                        rules = coinSku!!.rules!!
                        if (rules.isNotEmpty()) {
                            // Preselects the first rule whose current text_1 equals "Hot"; if none
                            // matches, the selection fields keep their previous values.
                            for ((index, rule) in rules.withIndex()) {
                                if ("Hot" == rule.current?.text_1) {
                                    selectedIndex = index
                                    selectedRule = rule
                                    selectedPayItem = selectedRule?.current
                                    break
                                }
                            }
                            val countdown = coinSku?.timer_left_seconds
                            countdown?.let {
                                if (it > 0) {
                                    if (newUserPackageFlag == 1) {
                                        (getCachedView(R.id.tvCountdown) as TextView).visibility =
                                            View.VISIBLE
                                        // Seconds become milliseconds, e.g. 90 gives 90000, passed
                                        // as both duration arguments with a 1000 ms tick.
                                        val durationMs = it * 1000
                                        countdownTimer?.cancel()
                                        countdownTimer = RechargeCountdownTimer(
                                            this@RechargeActivity,
                                            durationMs,
                                            durationMs.toLong(),
                                            1000
                                        )
                                        countdownTimer?.start()
                                    } else {
                                        // With a positive timer but the flag not 1, the first
                                        // package is removed before the list is shown.
                                        rules.removeAt(0)
                                    }
                                } else {
                                    (getCachedView(R.id.tvCountdown) as TextView).visibility =
                                        View.GONE
                                }
                            } ?: run {
                                (getCachedView(R.id.tvCountdown) as TextView).visibility =
                                    View.GONE
                            }
                            // The adapter gets the list whatever the countdown outcome, including
                            // after the first rule has been removed.
                            rechargeAdapter.setData(rules)
                        }
                    } else {
                        // Shown when the response holds no packages; the list keeps whatever it
                        // showed before.
                        ToastUtil.show(R.string.auth_tip_48)
                    }
                }
            }
        })
    }

    /**
     * The result is posted after the default back handling, matching what the back icons send.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(RechargeResultEvent(rechargeSucceeded))
    }

    /**
     * Cancels in-flight requests by tag, tells listeners to restore their charge state, and
     * releases the loading dialog and countdown timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        CommonHttpUtil.cancel("GetPayPalOrder")
        CommonHttpUtil.cancel("CreateCashFreeOrder")
        CommonHttpUtil.cancel("getGooglePlayOrder")
        CommonHttpUtil.cancel("getSkuList")
        EventBus.getDefault().post(RestoreMatchChargeStateEvent())
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        countdownTimer?.cancel()
    }

    /**
     * Refetches on every resume so the balance and packages are current after returning from a
     * payment flow.
     */
    override fun onResume() {
        super.onResume()
        requestSkuList()
    }

    /**
     * Rebinds the list and clears selectedIndex when it points past the current rules, then closes
     * the progress dialog opened by startPayment.
     */
    fun refreshAdapter() {
        rechargeAdapter.notifyDataSetChanged()
        if (rules != null && selectedIndex >= rules.size) {
            selectedIndex = -1
        }
        dismissProgressDialog()
    }

    companion object {
        @JvmStatic
        fun startPayment(rechargeActivity: RechargeActivity) {
            // Both a rule and a pay item are needed; otherwise a toast is shown and no order is
            // created.
            if (rechargeActivity.selectedRule == null || rechargeActivity.selectedPayItem == null) {
                ToastUtil.show(R.string.auth_tip_49)
                return
            }
            // The progress dialog opened here stays up until refreshAdapter dismisses it.
            rechargeActivity.showProgressDialog()
            val bundle = Bundle()
            val payItem = rechargeActivity.selectedPayItem
            bundle.apply {
                putString("price", payItem?.money.toString())
                putString("item_id", payItem?.id.toString())
                putString("currency", payItem?.pay_prefix)
                putString("payment_type", payItem?.payment?.name)
            }
            // Logs price, item id, currency and payment name to Firebase before the order request
            // is sent.
            FirebaseAnalytics.getInstance(rechargeActivity)
                .logEvent("fire_paylist4coin_pay", bundle)
            val payItemId = payItem?.id.toString()
            val paymentId = payItem?.payment?.id
            // The order is created from the pay item id and its payment id; RechargeOrderCallback
            // handles the response.
            FeedApi.createPayOrder(
                payItemId,
                paymentId,
                RechargeOrderCallback(rechargeActivity)
            )
        }

        @JvmStatic
        fun submitUnfinishedOrder(
            rechargeActivity: RechargeActivity,
            packageName: String?,
            sku: String?,
            purchaseToken: String?,
            payTradeNo: String?,
            payOrderNo: String,
            position: Int
        ) {
            // The order is registered with addUnfinishedOrder before the notify request is sent,
            // so it is recorded even if that request fails; the callback receives the bean plus
            // the values with nulls replaced by "".
            val unFinishPayOrderBean =
                UnFinishPayOrderBean(packageName, sku, purchaseToken, payTradeNo, payOrderNo, position)
            rechargeActivity.addUnfinishedOrder(unFinishPayOrderBean)
            FeedApi.notifyGooglePayOrder(packageName, sku, purchaseToken, payTradeNo, payOrderNo, position, RechargePayCallback(rechargeActivity, unFinishPayOrderBean, payOrderNo, payTradeNo ?: "", packageName ?: "", sku ?: "", purchaseToken ?: "", position))
        }
    }
}
