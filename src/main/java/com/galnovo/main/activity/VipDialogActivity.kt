/*
 * Shows a VIP subscription dialog with three parts: a pager of ten privilege pages with
 * radio-button indicators, a looping background video drawn on a SurfaceView, and a grid of
 * subscription products. The products first come from a JSON list cached in shared preferences.
 * loadVipInfo then replaces them on every resume and on billing failure, using the first pay way
 * the server returns, and writes that list back to the cache. Tapping continue sends an order
 * request through CommonHttpUtil with a VipOrderCallback. The overridden onPurchaseCompleted
 * acknowledges and reports the purchase through the base class's billingClient. selectedIndex and
 * selectedProduct are shared by the grid adapter, showProducts and refreshProducts, so they must
 * always change together.
 */
package com.galnovo.main.activity

import analytics.Analytics
import report.EventReporter
import app.ui.list.VipPrivilegePagerAdapter
import stats.AnalyticsEvent
import stats.PageStatEvent
import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.CommonAppContext
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.recycleview.MultiItemTypeAdapter
import com.galnovo.main.R
import com.galnovo.main.bean.VipInfoBean
import com.galnovo.main.bean.VipPayProductBean
import com.galnovo.main.bean.VipPayWayBean
import com.galnovo.main.bean.VipPrivilegeBean
import app.config.CommonAppConfig
import app.callback.VipOrderCallback
import app.callback.VipPageChangeListener
import app.callback.VipPageSwitchRunnable
import app.callback.VipPreparedListener
import app.AppUtil
import app.FontUtil
import app.NoDoubleClickListener
import app.AppPreferences
import app.PriceFormatter
import app.ToastUtil
import app.WordUtil
import prefs.PreferenceWriter
import util.BundleFactory
import adapter.AdapterViewHolder
import adapter.BaseRecycleAdapter
import channel.ChannelUtils
import android.widget.ImageView
import android.widget.RadioGroup
import android.view.SurfaceView
import com.galnovo.common.custom.ultraviewpager.UltraViewPager
import java.io.IOException
import java.util.Locale

/**
 * Registered with ARouter under this path so it can be opened by route. It implements
 * SurfaceHolder.Callback so the video player can be attached to the surface once the surface
 * exists.
 */
@Route(path = "/main/VipDialogActivity")
class VipDialogActivity : RechargeBaseActivity(), SurfaceHolder.Callback {


    /**
     * Filled from the "pre_page_type" extra and sent as the source field of the open event when
     * the dialog was not opened from the feed.
     */
    var prePageType: String? = ""
    /**
     * First entry of the fetched paylist. It stays null until loadVipInfo succeeds, so the
     * purchase event may receive a null pay way name.
     */
    var selectedPayWay: VipPayWayBean? = null
    /**
     * Product sent with the order. It is expected to equal products[selectedIndex], or to be null
     * while selectedIndex is -1.
     */
    var selectedProduct: VipPayProductBean? = null
    lateinit var adapter: BaseRecycleAdapter<VipPayProductBean>
    lateinit var player: MediaPlayer
    lateinit var holder: SurfaceHolder
    /**
     * Replaced as a whole list by the cache or the server. The click handler indexes into it by
     * grid position, so it must be the same list the adapter shows.
     */
    var products: ArrayList<VipPayProductBean> = ArrayList()
    /**
     * -1 means nothing is selected. The grid highlights the item whose position equals this value.
     */
    var selectedIndex = -1
    /**
     * Looked up by purchase order id when a purchase is reported. A missing or empty entry is
     * reported as an empty string.
     */
    val eventParams = HashMap<String, String>(8)

    override fun getProductType(): String = "vip"
    override fun getLayoutId(): Int = R.layout.activity_vip_dialog

    override fun canSwipeBack(): Boolean = false

    override fun isFullScreenPhoto(): Boolean = true

    override fun isStatusBarWhite(): Boolean = true

    override fun initNestedContent() {
        super.initNestedContent()
        val intent = intent
        // 初始选中的特权页
        val curItem = intent.getIntExtra("vip_dialog_ui", 6)
        // Ten privilege pages, each with a title, a description and an icon. Their order in the
        // list is their page index.
        val pagerList = ArrayList<VipPrivilegeBean>()
        val title0 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_0_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_0_2))
            .setIconResId(R.drawable.icon_vip_item0)
        val title1 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_1_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_1_2))
            .setIconResId(R.drawable.icon_vip_item1)
        val title2 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_2_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_2_2))
            .setIconResId(R.drawable.icon_vip_item2)
        val title3 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_3_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_3_2))
            .setIconResId(R.drawable.icon_vip_item3)
        val title4 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_4_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_4_2))
            .setIconResId(R.drawable.icon_vip_item4)
        val title5 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_5_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_5_2))
            .setIconResId(R.drawable.icon_vip_item5)
        val title6 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_6_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_6_2))
            .setIconResId(R.drawable.icon_vip_item6)
        val title7 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_7_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_7_2))
            .setIconResId(R.drawable.icon_vip_item7)
        val title8 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_8_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_8_2))
            .setIconResId(R.drawable.icon_vip_item8)
        val title9 = VipPrivilegeBean()
            .setItemTitle(WordUtil.getString(R.string.vip_item_9_1))
            .setItemDesc(WordUtil.getString(R.string.vip_item_9_2))
            .setIconResId(R.drawable.icon_vip_item9)
        pagerList.add(title0)
        pagerList.add(title1)
        pagerList.add(title2)
        pagerList.add(title3)
        pagerList.add(title4)
        pagerList.add(title5)
        pagerList.add(title6)
        pagerList.add(title7)
        pagerList.add(title8)
        pagerList.add(title9)


        val size = pagerList.size
        // Adds one indicator per page. Each button is inflated against the group for its layout
        // params but not attached there (attachToRoot is false), so addView attaches it. A curItem
        // outside 0..9 leaves no indicator checked.
        for (i in 0 until size) {
            val group = findViewById<RadioGroup>(R.id.radioGroup)
            val view = LayoutInflater.from(this).inflate(
                R.layout.view_vip_indicator,
                group,
                false
            ) as RadioButton
            // 指示器按钮的 id 从 10000 开始
            view.id = i + 10000
            if (i == curItem) {
                view.isChecked = true
            }
            group.addView(view)
        }
        val ultraViewPager = findViewById<UltraViewPager>(R.id.ultraViewPager)
        // The listener is given the page count (10 here) along with the activity.
        ultraViewPager.viewPager.addOnPageChangeListener(VipPageChangeListener(this, size))
        val vipPrivilegePagerAdapter = VipPrivilegePagerAdapter(pagerList)
        ultraViewPager.adapter = vipPrivilegePagerAdapter
        // Posting defers the jump to curItem until the view handles its queued work, which is
        // after the adapter above has been set.
        ultraViewPager.post(VipPageSwitchRunnable(this, curItem))

        // The player gets its display in surfaceChanged. keepScreenOn stops the screen from
        // sleeping while the surface is shown.
        holder = findViewById<SurfaceView>(R.id.surfaceView).holder
        holder.addCallback(this)
        holder.setKeepScreenOn(true)
        player = MediaPlayer().apply {
            setOnPreparedListener(VipPreparedListener(this@VipDialogActivity))
        }
        // The raw video is read from the APK by file descriptor, offset and length. prepare() is
        // synchronous, so the player is ready before onResume calls start(). On an IOException the
        // trace is printed and setup goes on.
        try {
            val afd = resources.openRawResourceFd(R.raw.login)
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            player.isLooping = true
            player.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Three columns. Together with the getItemCount cap of three, this gives a single row.
        val layoutManager = GridLayoutManager(this, 3)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        adapter = object : BaseRecycleAdapter<VipPayProductBean>(this, R.layout.item_vip_dialog) {


            @SuppressLint("SetTextI18n")
            override fun convert(holder: AdapterViewHolder, bean: VipPayProductBean, position: Int) {
                // The badge is hidden when hotNote is null or empty.
                holder.setVisible(R.id.tv_describe, bean.hotNote.isNullOrEmpty().not())
                holder.setText(R.id.tv_describe, bean.hotNote)
                // The trimmed name is split at its first space, so "1 Month" shows "1" and
                // "Month". A name with no space shows the whole name in both views, because
                // substringBefore and substringAfter return the whole string when the delimiter is
                // missing.
                holder.setText(R.id.tv_name_number, bean.name.trim().substringBefore(" "))
                holder.setText(R.id.tv_name_data, bean.name.trim().substringAfter(" "))
                // USD prices are shown exactly as returned, for example "USD 9.99". Other
                // currencies go through PriceFormatter first, and the currency prefix and a space
                // come before the price.
                val price = if (bean.payPrefix == "USD") bean.coinMoney else PriceFormatter.formatPrice(bean.coinMoney)
                holder.setText(R.id.tv_price, buildString {
                    append(bean.payPrefix)
                    append(' ')
                    append(price)
                })
                holder.setText(R.id.tv_discounts, bean.saleNote)
                // The selected item gets a selected root, a hidden top view and a line colored
                // color_FFD780. Every other item shows the top view and the default line color.
                holder.setSelected(
                    R.id.item_root,
                    position==selectedIndex
                )
                holder.setDisplayed(R.id.view_top,position!=selectedIndex)
                val colorId = if (position==selectedIndex) R.color.color_FFD780 else R.color.vip_dialog_item_bottom_line_color
                (holder.getView(R.id.view_line) as View).setBackgroundColor(
                    ContextCompat.getColor(this@VipDialogActivity, colorId)
                )
            }

            override fun onViewHolderCreated(holder: AdapterViewHolder, itemView: View?) {

                // Fonts are applied once, when the holder is created, instead of on every bind.
                FontUtil.applyFont(holder.getView(R.id.tv_name_number) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_name_data) as TextView)
                FontUtil.applyFont(holder.getView(R.id.tv_discounts) as TextView)
            }

            // Shows at most three products. With five products the count is 3; with two, the count
            // comes from the base adapter.
            override fun getItemCount(): Int {
                return if (datas!!.size <= 3) {
                    super.getItemCount()
                } else {
                    3
                }
            }
        }.apply {
            itemClickListener = object : MultiItemTypeAdapter.ItemClickListener {

                override fun onItemClick(
                    view: View,
                    holder: RecyclerView.ViewHolder,
                    position: Int
                ) {
                    // Tapping the item that is already selected does nothing. Any other tap
                    // updates both selection fields and redraws the whole grid, which clears the
                    // old highlight.
                    if (selectedIndex != position) {
                        selectedIndex = position
                        selectedProduct = products[position]
                        adapter.notifyDataSetChanged()
                    }

                }

            }
        }
        recyclerView.adapter = adapter
        Analytics.getInstance().logEvent("fire_is_promotion")
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // NoDoubleClickListener filters out repeated taps. With no product selected, only a toast
        // is shown. Otherwise the method shows a progress dialog, logs the purchase event, reports
        // the stat and requests an order. Analytics.track runs in both cases.
        findViewById<View>(R.id.btnContinue).setOnClickListener(object : NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View?) {
                if(selectedProduct==null){
                    ToastUtil.show(R.string.auth_tip_49)
                }else{
                    showProgressDialog()
                    AppUtil.sendVipPurchaseEvent(
                        selectedProduct!!.coinMoney, selectedProduct!!.id,
                        selectedProduct!!.payPrefix, selectedPayWay?.name
                    )
                    EventReporter.report(
                        PageStatEvent("01010140101", "", "", 25)
                    )
                    // Order parameters come from the current account and the selected product.
                    // is_subscription is always "1".
                    val map: HashMap<String, String> = HashMap(5)
                    map["uid"] = CommonAppConfig.getInstance().uid
                    map["token"] = CommonAppConfig.getInstance().token
                    map["vipid"] = selectedProduct!!.id
                    map["money"] = selectedProduct!!.coinMoney
                    map["is_subscription"] = "1"
                    // The callback holds this activity. refreshProducts, when called, dismisses
                    // the progress dialog shown above.
                    CommonHttpUtil.getGooglePlayVipOrder(map, VipOrderCallback(this@VipDialogActivity))
                }
                Analytics.track(
                    "01010140101",
                    19
                )
            }

        })
        // The "firebase_type" extra is passed as the "method" parameter of the popup event.
        val bundle = BundleFactory.create("method", intent.getStringExtra("firebase_type"))
        FirebaseAnalytics.getInstance(CommonAppContext.sInstance)
                .logEvent("fire_popup_vip_purchase", bundle)
        prePageType = intent.getStringExtra("pre_page_type")
        // An opening from the feed reports the fixed source "feed_guideVIP". Any other opening
        // reports prePageType, and an exception from that report is only printed.
        if (intent.getBooleanExtra("is_feed", false)) {
            EventReporter.report(AnalyticsEvent("01010140000", "feed_guideVIP", "", 25))
        } else {
            try {
                EventReporter.report(AnalyticsEvent("01010140000", prePageType, "", 25))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        // 先展示缓存的商品列表
        val jsonStr = AppPreferences.getInstance().sharedPreferences.getString("vipPayProductList", "")
        // With an empty cache the grid stays empty until loadVipInfo delivers products.
        if (!TextUtils.isEmpty(jsonStr)){
            products = ArrayList(JSON.parseArray(jsonStr, VipPayProductBean::class.java))
            showProducts()
        }

    }

    /**
     * A billing failure reloads the products from the server.
     */
    override fun onBillingFailed() {
        loadVipInfo()
    }

    override fun onPurchaseCompleted(purchase: Purchase) {
        // Only the PURCHASED state is handled. An unacknowledged purchase is reported only after
        // its acknowledgement returns OK. An already acknowledged purchase is reported at once.
        // Both reports use the eventParams value for the order id, or "" when there is none.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams, object : AcknowledgePurchaseResponseListener {

                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // 处理确认购买成功
                            EventReporter.report(if (eventParams.containsKey(purchase.orderId)) {
                                PageStatEvent("01010000000",
                                        "vip",
                                        if (TextUtils.isEmpty(eventParams[purchase.orderId])) "" else eventParams[purchase.orderId]!!,
                                        "GOOGLEPLAY", 8)
                            } else {
                                PageStatEvent("01010000000",
                                        "vip",
                                        "",
                                        "GOOGLEPLAY", 8)
                            })
                        }
                    }
                })
            } else {
                EventReporter.report(if (eventParams.containsKey(purchase.orderId)) {
                    PageStatEvent("01010000000",
                            "vip",
                            if (TextUtils.isEmpty(eventParams[purchase.orderId])) "" else eventParams[purchase.orderId]!!,
                            "GOOGLEPLAY", 8)
                } else {
                    PageStatEvent("01010000000",
                            "vip",
                            "",
                            "GOOGLEPLAY", 8)
                })
            }
        }
    }

    var vipInfo: VipInfoBean? = null
    /**
     * The channel defaults to "google" and the country comes from the default locale. The callback
     * does something only when the code is 0 and data is non-empty, and then it parses only
     * data[0]. An empty paylist shows a toast and leaves products unchanged. Otherwise only the
     * first pay way is used, and a non-empty product list is cached so the next opening can show
     * it at once.
     */
    fun loadVipInfo() {
        val channel = ChannelUtils.getChannel(applicationContext, "google")
        val country = Locale.getDefault().country
        CommonHttpUtil.getMyGlobalVip(country,channel,object : HttpCallback() {
            override fun onSuccess(code: Int, msg: String?, data: Array<out String>?) {
                if (code==0 && data != null){
                    if (data.isNotEmpty()){
                        vipInfo = JSON.parseObject(data[0], VipInfoBean::class.java)
                        if (vipInfo?.paylist.isNullOrEmpty()){
                            ToastUtil.show(R.string.auth_tip_48)
                        }else{
                            selectedPayWay = vipInfo?.paylist?.get(0)
                            products = selectedPayWay?.list as ArrayList<VipPayProductBean>
                            if (products.isNotEmpty()){
                                val jsonStr = JSON.toJSONString(products)
                                PreferenceWriter.write(
                                    AppPreferences.getInstance().sharedPreferences,
                                    "vipPayProductList",
                                    jsonStr
                                )
                            }
                            showProducts()
                        }


                    }

                }


            }

        })
    }

    /**
     * Redraws the grid. A selection beyond the list is then cleared: for example, selectedIndex 2
     * with two products becomes -1 and selectedProduct becomes null. Finally the progress dialog
     * is dismissed.
     */
    override fun refreshProducts() {
        adapter.notifyDataSetChanged()
        if (selectedIndex>=products.size){
            selectedIndex =-1
            selectedProduct=null
        }
        dismissProgressDialog()
    }

    fun showProducts(){
        // Only the first three products are scanned, matching the capped grid, and the first one
        // whose hotNote is "Hot" is preselected. For [A, B(Hot), C] the result is index 1. If no
        // product is "Hot", the previous selection stays.
        for ((index, value) in products.withIndex()) {
            if (index >2)break
            if ("Hot" ==value.hotNote ) {
                selectedIndex = index
                selectedProduct =value
                break
            }
        }
        adapter.setData(products)
    }

    /**
     * The player is stopped only while it is playing, and it is always released afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (player.isPlaying) {
            player.stop()
        }
        player.release()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {}
    /**
     * The surface is attached as the display each time it changes, including the first time after
     * it is created.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        player.setDisplay(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {}

    /**
     * The video pauses when the screen goes to the background.
     */
    override fun onPause() {
        super.onPause()
        player.pause()
    }

    /**
     * Each resume reloads the products from the server and restarts the video if it is not
     * playing.
     */
    override fun onResume() {
        super.onResume()
        loadVipInfo()
        if (!player.isPlaying) {
            player.start()
        }
    }


}
