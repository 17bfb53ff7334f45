/*
 * Shows a dialog-style screen for buying coin packages through Google Play billing.
 * initNestedContent builds the list and shows the package list cached in preferences.
 * onBillingReady and onResume then fetch the server list, update the balance, cache the trimmed
 * list and preselect the "Hot" package. The continue button resolves a payment item, opening a
 * channel picker when the package has several, and startPay creates the order. onPurchaseCompleted
 * consumes the purchase, reports it and hands it to uploadPurchase. closeDialog posts result
 * events for the caller, unregisters from EventBus and may open a special-offer screen before
 * finishing.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.CommonAppContext
import com.galnovo.common.bean.UserBean
import com.galnovo.common.event.AskRechargeQuitEvent
import com.galnovo.common.event.ChatRechargeResultEvent
import com.galnovo.common.event.CoinChangeEvent
import com.galnovo.common.event.FreeTrialRechargeResultEvent
import com.galnovo.common.event.MatchChargeEvent
import com.galnovo.common.event.MatchDeepChatRechargeResultEvent
import com.galnovo.common.event.RechargeResultEvent
import com.galnovo.common.event.WebPayResultEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.common.recycleview.MultiItemTypeAdapter.ItemClickListener
import com.galnovo.main.R
import com.galnovo.main.bean.CoinSkuBean
import com.galnovo.main.bean.PayItem
import com.galnovo.main.bean.Rule
import com.galnovo.main.bean.UnFinishPayOrderBean
import app.config.CommonAppConfig
import app.AppPreferences
import app.AppRouter
import app.FontUtil
import app.NoDoubleClickListener
import app.PriceFormatter
import app.ToastUtil
import app.callback.RechargeOrderCallback2
import app.callback.RechargePayCallback2
import app.callback.SpecialEnjoyCallback
import app.dialog2.PayChannelDialog
import api.FeedApi
import report.EventReporter
import stats.ActionEvent
import stats.AnalyticsEvent
import stats.PageStatEvent
import stats.ReportEvent
import org.greenrobot.eventbus.EventBus
import image.ImageLoader
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.writeString
import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import analytics.Analytics

/**
 * 支付卡片
 */
@Route(path = "/main/RechargeDialogActivity")
class RechargeDialogActivity : RechargeBaseActivity() {

    /**
     * Latest parsed server response; it is replaced on every successful fetch.
     */
    var coinSku: CoinSkuBean? = null
    /**
     * Balance text last shown. The UI, the "coins" preference and CoinChangeEvent are only touched
     * when a new response differs from it, and because it starts null the first successful
     * response always updates them.
     */
    var lastCoinText: String? = null
    /**
     * The highlighted package row. selectedItem is the concrete payment option inside it: either
     * the row's current item or the channel picked in PayChannelDialog.
     */
    var selectedRule: Rule? = null //选中的充值项（Good_A,Good_B等）
    var selectedItem: PayItem? = null //选中的充值项（Good_A,Good_B等）
    /**
     * Read from remote config in initNestedContent. When it is 0 and the server timer is running,
     * loadCoinSkuData drops the first package.
     */
    var newUserPackageFlag = 0 //新人礼包开关
    /**
     * Reset to 0 after a successful consume.
     */
    var purchaseStatus = 0
    /**
     * Set true once a purchase is consumed or found already acknowledged, and sent with
     * RechargeResultEvent.
     */
    var paySucceeded = false
    var fromPage:String? = null // 当前页面来源
    /**
     * closeDialog opens the special-offer screen only while this is true.
     */
    var specialOfferEnabled = false //特惠通道
    /**
     * Taken from the "auto_close_when_success" extra (default false); it decides whether a
     * successful WebPayResultEvent closes the dialog.
     */
    var autoCloseOnSuccess = false
    /**
     * Created in initNestedContent; loadCoinSkuData and refreshRules use it, and touching it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseRecycleAdapter<Rule>
    /**
     * Replaced wholesale by the cached list or the server list; selectedIndex indexes into it.
     */
    var rules: ArrayList<Rule> = ArrayList()
    /**
     * -1 means no row is highlighted.
     */
    var selectedIndex = -1
    /**
     * Maps a product sku to the server order id. A missed lookup becomes "" or "orderId is null"
     * in the reports of onPurchaseCompleted.
     */
    val orderIdMap: HashMap<String, String> = HashMap(8)

    /**
     * Billing is connected, so the server list can be fetched now.
     */
    override fun onBillingReady() {
        loadCoinSkuData()
    }

    /**
     * Fetches the package list and balance, then refreshes the balance view, the preference cache
     * and the adapter. It runs from both onBillingReady and onResume, so it may run twice; the
     * lastCoinText comparison keeps the second run from reposting an unchanged balance.
     */
    fun loadCoinSkuData() {
        if (isFinishing) {
            return
        }
        FeedApi.getCoinSkuList(object : NoArrayDataHttpCallback() {
            override fun onSuccess(
                code: Int,
                msg: String?,
                data: String?
            ) {
                // The HTTP callback can arrive after the activity started finishing, so the views
                // are left alone then.
                if (isFinishing) {
                    return
                }
                if (code == 0 && !data.isNullOrEmpty()) {
                    if (isFinishing) {
                        return
                    }
                    coinSku = JSON.parseObject(data, CoinSkuBean::class.java)
                    // The balance is compared as text, so a null coin becomes "null" and is still
                    // treated as a value.
                    val coinStr = coinSku?.coin.toString()
                    if (coinStr != lastCoinText) {
                        lastCoinText = coinStr
                        findViewById<TextView>(R.id.tv_coin_numbers).text = lastCoinText
                        val sp = AppPreferences.getInstance().sharedPreferences
                        sp.edit().putString("coins", coinStr).apply()
                        EventBus.getDefault().post(CoinChangeEvent(lastCoinText, true))
                    }
                    // A successful response with no packages shows a toast and keeps the previous
                    // list.
                    if (!coinSku?.rules.isNullOrEmpty()) {
                        // rules aliases the list inside coinSku, so the removal below also changes
                        // coinSku.rules.
                        rules = coinSku?.rules!!
                        if (rules.isNotEmpty()) {
                            val left = coinSku?.timer_left_seconds
                            // Example: 4 packages, timer_left_seconds 120, flag 0 → the first
                            // package is removed and 3 remain; with the flag 1 or the timer at 0,
                            // all 4 stay.
                            if (left != null && left > 0) {
                                if (newUserPackageFlag == 0) {
                                    rules.removeAt(0)
                                }
                            }
                            // The list is cached after trimming, so the next initNestedContent
                            // starts from the same list the server path shows.
                            val coinsPayProductList = JSON.toJSONString(rules)
                            AppPreferences.getInstance().sharedPreferences.writeString("coinsPayProductList", coinsPayProductList)
                            // The labelled run lets return@finder stop at the first "Hot" package.
                            // If none matches, the previous selectedIndex and selection stay as
                            // they were.
                            run finder@{
                                rules.forEachIndexed { index, rule ->
                                    if ("Hot" == rule.current?.text_1) {
                                        selectedIndex = index
                                        selectedRule = rule
                                        selectedItem = rule.current
                                        return@finder
                                    }
                                }
                            }
                            adapter.setData(rules)
                        }
                    } else {
                        ToastUtil.show(R.string.auth_tip_48)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_dialog
    }

    /**
     * Registers for EventBus before anything else; closeDialog is the matching unregister. It then
     * wires the list, banner and buttons, reads intent extras and remote config, and shows the
     * cached list until the server responds.
     */
    override fun initNestedContent() {
        super.initNestedContent()

        EventBus.getDefault().register(this)

        val livRuleLayoutManager = LinearLayoutManager(this@RechargeDialogActivity)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = livRuleLayoutManager

        adapter = object : BaseRecycleAdapter<Rule>(this@RechargeDialogActivity, R.layout.item_recharge) {
            // Binds one package row. A null row throws at t!!.
            override fun convert(holder: AdapterViewHolder, t: Rule?, position: Int) {
                holder.setImage(R.id.iv_coin, t!!.icon);
                holder.setText(R.id.tv_coin_num, t.coin.toString())
                // USD prices show the raw amount; other currencies go through PriceFormatter, e.g.
                // prefix "EUR" with money 4.99 shows "EUR " plus the formatted amount.
                if (t.current?.pay_prefix == "USD"){
                    holder.setText(R.id.tv_coin_price, t.current.pay_prefix +" "+ t.current.money)
                } else{
                    holder.setText(R.id.tv_coin_price, t.current?.pay_prefix +" "+ PriceFormatter.format(t.current?.money.toString()))
                }
                // Each optional label (text_1 to text_4) is hidden when its text is null or empty.
                // text_2 also hides its bottom image.
                if (t.current?.text_3.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_welfare,false);
                } else {
                    holder.setVisible(R.id.tv_welfare,true);
                }
                if (t.current?.text_4.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_welfare2,false);
                } else {
                    holder.setVisible(R.id.tv_welfare2,true);
                }
                if (t.current?.text_1.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_describe,false);
                } else {
                    holder.setVisible(R.id.tv_describe,true);
                }
                if (t.current?.text_2.isNullOrEmpty()) {
                    holder.setVisible(R.id.tv_coin_discounts,false)
                    holder.setVisible(R.id.iv_coin_discounts_bottom,false)
                } else {
                    holder.setVisible(R.id.tv_coin_discounts,true)
                    holder.setVisible(R.id.iv_coin_discounts_bottom,true)
                }
                holder.setText(R.id.tv_welfare, t.current?.text_3)
                holder.setText(R.id.tv_welfare2, t.current?.text_4)
                holder.setText(R.id.tv_describe, t.current?.text_1)
                holder.setText(R.id.tv_coin_discounts, t.current?.text_2)

                /**
                 * 选中的显示
                 * */
                holder.setSelected(R.id.item_root, position == selectedIndex)
            }

            override fun onViewHolderCreated(
                holder: AdapterViewHolder,
                itemView: View?
            ) {
                FontUtil.applyFont(holder.getView(R.id.tv_coin_num) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_coin_price) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_welfare) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_coin_discounts) as TextView)
            }

            // Shows at most three rows, e.g. 5 packages → 3 rows, 2 packages → 2 rows. Packages
            // beyond the third can't be clicked.
            override fun getItemCount(): Int {
                if (datas!!.size <= 3) {
                    return super.getItemCount()
                } else {
                    return 3 //固定3个
                }
            }

        }
        adapter.onItemClickListener = object : ItemClickListener {
            override fun onItemClick(
                itemView: View?,
                viewHolder: RecyclerView.ViewHolder?,
                position: Int
            ) {
                // Clicking the selected row again does nothing. A new row resets selectedItem to
                // that row's current item and drops any channel chosen before.
                if (selectedIndex != position) {
                    selectedIndex = position
                    selectedRule = rules[position]
                    selectedItem = selectedRule?.current
                    adapter.notifyDataSetChanged()
                    //点击Good_A这些
                    EventReporter.report(PageStatEvent("01010150101", 12))
                }
            }
        }
        recyclerView.adapter = adapter
        // The banner is shown only when the config exists and is_show is 1; tapping it opens
        // third-party payment and reports the tap.
        if (CommonAppConfig.getInstance().configBean != null) { //配置信息不为null
            if (CommonAppConfig.getInstance().configBean!!.is_show == 1) {
                val ivBanner = findViewById<ImageView>(R.id.ivBanner)
                ivBanner.visibility = View.VISIBLE
                ImageLoader.display(this, CommonAppConfig.getInstance().configBean!!.message_img, ivBanner)
                ivBanner.setOnClickListener({
                    AppRouter.openThirdPayment()
                    EventReporter.report(ReportEvent("01010200401", 19))
                })
            }
        }

        // The close icon and the backdrop view both go through closeDialog, so the caller still
        // gets its result events.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            closeDialog()
        }
        findViewById<View>(R.id.view).setOnClickListener {
            closeDialog()
        }

        findViewById<View>(R.id.btnContinue).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // With skipRecharge set, the button closes without paying.
                if (CommonAppConfig.getInstance()!!.skipRecharge) {
                    closeDialog()
                    return
                }


                // With no selected package, nothing is paid but the click is still tracked. With
                // null or empty items, no payment starts.
                selectedRule?.let { rule ->
                    rule.items?.let {
                        // Several channels: PayChannelDialog receives the package as "rule_bean",
                        // and the item picked there becomes selectedItem before startPay.
                        if (it.size > 1) { //支付方式大于1时候 显示支付弹出框
                            val dialog = PayChannelDialog()
                            val mBundle = Bundle()
                            mBundle.putParcelable("rule_bean", selectedRule)
                            dialog.arguments = mBundle
                            dialog.setListener(object : PayChannelDialog.PayItemListener {
                                override fun onPayItemSelected(payItem: PayItem) {
                                    selectedItem = payItem
                                    startPay(this@RechargeDialogActivity)
                                }

                            })
                            dialog.show(supportFragmentManager, "PayChannelDialogFragment")

                        } else if (it.size == 1) { //只有一个支付渠道时直接支付
                            selectedItem = it.get(0)
                            startPay(this@RechargeDialogActivity)

                        }
                    }
                }
                Analytics.track("01010150101", 19)
            }
        })
        val sp = AppPreferences.getInstance().sharedPreferences

        val userBean: UserBean? = CommonAppConfig.getInstance().user
        FontUtil.applyFont(findViewById<TextView>(R.id.tv_coin_numbers))
        // Shows the cached user's balance, or "0" when no user is stored, until loadCoinSkuData
        // replaces it.
        findViewById<TextView>(R.id.tv_coin_numbers).text = if (userBean == null) "0" else userBean.coin

        val fcmType = intent.getStringExtra("firebase_type")
        // Logs a Firebase event only when the screen was opened with a "firebase_type" extra.
        if (!fcmType.isNullOrEmpty()) {
            val bundle = Bundle().apply { putString("method", fcmType) }
            val firebaseAnalytics = FirebaseAnalytics.getInstance(CommonAppContext.sInstance)
            firebaseAnalytics.logEvent("fire_popup_coin_purchase", bundle)
        }

        fromPage = intent.getStringExtra("from")
        // Requests the special offer only when opened from "recharge" and the remote flag equals
        // 1. toInt throws NumberFormatException on a non-numeric value.
        if ("recharge" == fromPage && Analytics.getInstance().getConfig("enable_popup_special_offer_after_close_normal").toInt() == 1) {
            CommonHttpUtil.getEnjoySpecial(SpecialEnjoyCallback(this))
        }

        autoCloseOnSuccess = intent.getBooleanExtra("auto_close_when_success", false)
        // loadCoinSkuData reads this when deciding whether to drop the first package.
        newUserPackageFlag = Analytics.getInstance().getConfig("enable_new_user_package").toInt()
        Analytics.getInstance().getConfig("enable_payment_retain_popup")
        Analytics.getInstance().getConfig("fire_is_promotion")
        // 页面曝光 01010150000
        EventReporter.report(AnalyticsEvent("01010150000", intent.getStringExtra("pre_page_type"), "", 22))
        // Shows the cached list right away so the dialog isn't empty while the request runs.
        val productListStr = sp.getString("coinsPayProductList", "")
        if (productListStr.isNotEmpty()) {
            val coinList = JSON.parseArray(
                productListStr,
                Rule::class.java
            )
            rules = ArrayList(coinList)
            run finder@{
                rules.forEachIndexed { index: Int, rule: Rule ->
                    if (index > 2) {
                        return@finder
                    }
                    if ("Hot" == rule.current?.text_1) {
                        selectedIndex = index
                        selectedRule = rule
                        return@finder
                    }
                }
            }
            adapter.setData(rules)
        }
    }

    /**
     * Coins are the product type this screen sells.
     */
    override fun getProductType(): String {
        return "coins"
    }

    /**
     * Back goes through closeDialog so the result events and unregister still happen.
     */
    override fun onBackPressed() {
        closeDialog()
    }

    /**
     * Only purchases in PURCHASED state are handled; pending or other states are ignored. An
     * unacknowledged purchase first stores token → order id, then is consumed so the coin product
     * can be bought again. On an OK response it is reported and uploaded with status 1; a failed
     * consume only reports the response code.
     */
    override fun onPurchaseCompleted(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                AppPreferences.getInstance().saveOrder(purchase.purchaseToken, orderIdMap[purchase.sku])
                val consumeParams =
                    ConsumeParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient?.consumeAsync(
                    consumeParams
                ) { billingResult, outToken ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Handle the success of the consume operation.
                        val orderId = orderIdMap[purchase.sku] ?: ""
                        purchaseStatus = 0
                        // 支付并消费成功 01010000000
                        EventReporter.report(PageStatEvent("01010000000","coins",orderId, "GOOGLEPLAY", 8))
                        // 支付并消费成功的埋点 01010000000
                        EventReporter.report(ActionEvent("01010000000", "coins", paymentSource, purchase.orderId, CommonAppConfig.getInstance().countryId, 20))
                        paySucceeded = true
                        EventBus.getDefault().post(RechargeResultEvent(paySucceeded))
                        // 上传成功而已
                        uploadPurchase(this, purchase.packageName, purchase.sku, purchase.purchaseToken, purchase.orderId, orderId, 1)
                    } else {
                        //支付并消费失败的埋点 01010000000
                        EventReporter.report(ReportEvent("01010000000","coins",paymentSource, purchase.orderId, CommonAppConfig.getInstance().countryId, billingResult.responseCode.toString(), 20))
                    }
                }
            } else {
                // An already acknowledged purchase is reported and announced as successful without
                // consuming or uploading it again.
                EventReporter.report(ActionEvent("01010000000", "coins", paymentSource, purchase.orderId, CommonAppConfig.getInstance().countryId, 19))
                val pageStatEvent =  if (orderIdMap.containsKey(purchase.sku)) {
                    PageStatEvent("01010000000","coins",orderIdMap[purchase.sku] ?: "", "GOOGLEPLAY", 8)
                } else {
                    PageStatEvent("01010000000","coins","orderId is null", "GOOGLEPLAY", 8)
                }
                EventReporter.report(pageStatEvent)
                paySucceeded = true
                EventBus.getDefault().post(RechargeResultEvent(paySucceeded))
            }
        }
    }

    /**
     * Closes the dialog and tells the caller how the purchase went. Chat and free-trial callers
     * get their own event, and MatchDeepChatRechargeResultEvent is always posted. Unregistering
     * happens before finish, and the special-offer screen opens only for an unpaid close from
     * "recharge" with specialOfferEnabled.
     */
    fun closeDialog() { //关闭并且未支付成功 是否需要展示特惠弹框
        if ("video_chat" == fromPage) {
            EventBus.getDefault().post(ChatRechargeResultEvent(purchaseDone))
        }
        if ("call_free_trial" == fromPage) {
            EventBus.getDefault().post(FreeTrialRechargeResultEvent(purchaseDone))
        }
        EventBus.getDefault().post(MatchDeepChatRechargeResultEvent(purchaseDone, purchaseError))
        EventBus.getDefault().unregister(this)
        if (!purchaseDone && "recharge" == fromPage && specialOfferEnabled) {
            val intent = Intent(this@RechargeDialogActivity, NovicePackDialogActivity::class.java)
            intent.putExtra("from", "special_offer")
            startActivity(intent)
        }
        finish()
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    /**
     * Posts MatchChargeEvent on every destroy, whatever path closed the dialog.
     */
    override fun onDestroy() {
        super.onDestroy()

        //通知关闭匹配弹框
        EventBus.getDefault().post(MatchChargeEvent())
    }

    /**
     * 收到退出请求时关闭充值弹框
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAskQuit(aEvent: AskRechargeQuitEvent) {
        // Finishes directly, without the result events that closeDialog posts.
        finish()
    }

    /**
     * 收到支付结果回调
     * [WebPayResultEvent] 支付成功 & 失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWebPayResult(event: WebPayResultEvent) {
        // Compares case-insensitively, so "SUCCESS" also counts. A successful payment closes the
        // dialog only when autoCloseOnSuccess is set.
        if ("success".equals(event.isSuccess, true)) {
            if (autoCloseOnSuccess) {
                closeDialog()
            }
        }
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Refetches on each return to the screen, e.g. after an external payment, so the balance
        // and list stay current.
        loadCoinSkuData()
    }

    /**
     * 刷新规格列表
     */
    fun refreshRules() {
        // Redraws, then clears a selection that no longer fits the list, e.g. 3 packages and
        // selectedIndex 3 → -1. It also hides the progress dialog that startPay showed.
        adapter.notifyDataSetChanged()
        if (selectedIndex >= rules.size) {
            selectedIndex = -1
            selectedRule = null
        }
        dismissProgressDialog()
    }

    companion object {
        /**
         * Needs both a package and a payment item, otherwise it shows a toast. It shows progress
         * and creates the server order from the item id and its payment id; RechargeOrderCallback2
         * takes the response with the activity.
         */
        fun startPay(activity: RechargeDialogActivity) {
            if (activity.selectedRule == null || activity.selectedItem == null) {
                ToastUtil.show(R.string.auth_tip_49)
                return
            }
            activity.showProgressDialog()
            FeedApi.createPayOrder(activity.selectedItem?.id.toString(), activity.selectedItem?.payment?.id, RechargeOrderCallback2(activity))
        }

        /**
         * Records the purchase through addUnfinishedOrder before notifying the server.
         * RechargePayCallback2 receives the same bean and fields for handling the response.
         */
        fun uploadPurchase(activity: RechargeDialogActivity, packageName: String,
                                   productId: String, purchaseToken: String, orderId: String, web_order_id: String, status: Int) {
            val bean = UnFinishPayOrderBean(packageName, productId, purchaseToken, orderId, web_order_id, status)
            activity.addUnfinishedOrder(bean)
            FeedApi.notifyGooglePayOrder(packageName, productId, purchaseToken, orderId, web_order_id, status,RechargePayCallback2(activity, bean, web_order_id, orderId, packageName, productId, purchaseToken, status))
        }
    }
}
