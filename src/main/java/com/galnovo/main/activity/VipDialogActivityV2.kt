/*
 * Presents the VIP purchase screen: a privilege image pager with a matching title pager, a list of
 * subscription products, and pay and cancel buttons. initNestedContent builds the views and fits
 * the layout to the screen height. It also fills the product list from a cached JSON copy, so the
 * list has rows before loadVipInfo returns the server list; onResume starts that load each time
 * the screen resumes. Both loading paths end in selectHotProduct, which picks a highlighted
 * product and passes productList to productAdapter. onPurchaseCompleted registers a new purchase
 * with the server and acknowledges it; an already acknowledged purchase is reported and closes the
 * screen.
 */
package com.galnovo.main.activity

import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.CommonAppContext
import com.galnovo.common.custom.edithviewpager.EdithViewPager
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.widget.roundwidget.OhRoundConstraintLayout
import com.galnovo.main.R
import com.galnovo.main.bean.VipInfoBean
import com.galnovo.main.bean.VipPayProductBean
import com.galnovo.main.bean.VipPayWayBean
import com.galnovo.main.bean.VipPrivilegeBean
import analytics.Analytics
import app.AppPreferences
import app.DensityUtils
import app.ToastUtil
import app.WordUtil
import util.BundleFactory
import app.callback.VipDialogCloseListener
import app.callback.VipItemClickListener
import app.callback.VipPageTransformer
import app.callback.VipPayCallback
import app.callback.VipPayClickListener
import app.callback.VipPrivilegeBannerAdapter
import app.callback.VipPrivilegeBannerAdapter2
import app.callback.VipPrivilegeUtil
import app.callback.VipSkuAdapter
import app.callback.VipTitlePageChangeListener
import channel.ChannelUtils
import stats.AnalyticsEvent
import stats.PageStatEvent
import com.android.billingclient.api.AcknowledgePurchaseParams
import prefs.PreferenceWriter
import adapter.BaseRecycleAdapter
import report.EventReporter
import kotlin.jvm.internal.Ref
import java.util.Locale

@Route(path = "/main/VipDialogActivityV2")
class VipDialogActivityV2 : RechargeBaseActivity()
{

    override fun getProductType(): String
    {
        return "vip"
    }

    /**
     * Last VIP info parsed by loadVipInfo; it stays null until a response with code 0 and
     * non-empty info arrives.
     */
    var vipInfo: VipInfoBean? = null

    override fun getLayoutId(): Int = R.layout.activity_vip_dialog_v2

    /**
     * lateinit and assigned in initNestedContent, so selectHotProduct and refreshAdapter must not
     * run before it.
     */
    lateinit var productAdapter: BaseRecycleAdapter<VipPayProductBean>
    /**
     * First entry of the server's pay list; its products become productList.
     */
    var payWay: VipPayWayBean? = null
    /**
     * Product picked by selectHotProduct; refreshAdapter clears it together with hotIndex when the
     * index no longer fits the list.
     */
    var hotProduct: VipPayProductBean? = null
    /**
     * Read from the is_feed extra; it decides which source name the opening analytics event
     * carries.
     */
    var isFromFeed: Boolean = false

    override fun isStatusBarWhite(): Boolean
    {
        return true
    }

    /**
     * Source page name from the pre_page_type extra, reported only when the screen is not opened
     * from the feed.
     */
    var prePageType: String? = ""

    override fun initNestedContent()
    {
        super.initNestedContent()
        //Firebase事件
        Analytics.getInstance().getConfig("fire_is_promotion")
        // The bundle carries the firebase_type extra as the method of the popup event.
        val bundle = BundleFactory.create(
            "method", intent.getStringExtra("firebase_type")
        )
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent(
            "fire_popup_vip_purchase", bundle
        )
        prePageType = intent.getStringExtra("pre_page_type")
        isFromFeed = intent.getBooleanExtra("is_feed", false)
        val privilegeList = ArrayList<VipPrivilegeBean>()
        // Each privilege bean is handed to collectVipPrivilege with the icon and list; the last one is added here
        privilegeList.add(
            VipPrivilegeUtil.collectVipPrivilege(
                VipPrivilegeUtil.collectVipPrivilege(
                    VipPrivilegeUtil.collectVipPrivilege(
                        VipPrivilegeUtil.collectVipPrivilege(
                            VipPrivilegeBean().setItemTitle(WordUtil.getString(R.string.vip_v2_item_1_1)).setItemDesc(
                                WordUtil.getString(R.string.vip_v2_item_1_2)
                            ), R.drawable.icon_new_vip_item_2, privilegeList
                        ).setItemTitle(WordUtil.getString(R.string.vip_v2_item_2_1))
                            .setItemDesc(WordUtil.getString(R.string.vip_v2_item_2_2)),
                        R.drawable.icon_new_vip_item_3, privilegeList
                    )
                        .setItemTitle(WordUtil.getString(R.string.vip_v2_item_3_1))
                        .setItemDesc(WordUtil.getString(R.string.vip_v2_item_3_2)),
                    R.drawable.icon_new_vip_item_4, privilegeList
                )
                    .setItemTitle(WordUtil.getString(R.string.vip_v2_item_4_1))
                    .setItemDesc(WordUtil.getString(R.string.vip_v2_item_4_2)),
                R.drawable.icon_new_vip_item_5, privilegeList
            )
                .setItemTitle(WordUtil.getString(R.string.vip_v2_item_5_1))
                .setItemDesc(WordUtil.getString(R.string.vip_v2_item_5_2))
                .setIconResId(R.drawable.icon_new_vip_item_6)
        )
        // An IntRef is used so the start index is one mutable holder that
        // VipTitlePageChangeListener receives below, not a copied Int.
        val position = Ref.IntRef()
        position.element = DEFAULT_POSITION
        // vip_dialog_ui picks the starting privilege page; values outside 0 until
        // privilegeList.size fall back to DEFAULT_POSITION, so -1, or a value equal to the list
        // size, both give page 0.
        val vipDialogUi = intent.getIntExtra("vip_dialog_ui", DEFAULT_POSITION)
        if (vipDialogUi >= DEFAULT_POSITION && vipDialogUi < privilegeList.size)
        {
            position.element = vipDialogUi
        }
        findViewById<EdithViewPager>(R.id.vip_dialog_activity_v2_ultraViewPager).apply {
            setPageTransformer(
                VipPageTransformer(
                    this@VipDialogActivityV2
                )
            )
            // Equal left and right margins that add up to the screen width minus 85dp: on a
            // 1080px-wide screen at density 3, (1080 - 255) / 2 = 412px after integer division.
            val margin =
                (this@VipDialogActivityV2.resources.displayMetrics.widthPixels - DensityUtils.dp2px(
                    this@VipDialogActivityV2, 85
                )) / 2
            setClipChildrenMargins(margin, margin)
            setData(
                R.layout.item_vip_dialog_banner_v2, privilegeList, null, position.element
            )
            loadImage(
                VipPrivilegeBannerAdapter(privilegeList)
            )
            // Keeps up to 10 pages on each side of the current one attached instead of recreating
            // them during swipes.
            viewPager.offscreenPageLimit = 10
        }

        // The title pager gets the same list and start index as the image pager, so both open on
        // the same privilege.
        findViewById<EdithViewPager>(R.id.vip_dialog_activity_v2_title_viewPager).apply {
            setData(
                R.layout.item_vip_dialog_banner_title_v2, privilegeList, null, position.element
            )
            loadImage(
                VipPrivilegeBannerAdapter2(privilegeList)
            )
            viewPager.offscreenPageLimit = 10
        }
        // Only the image pager gets a page listener, and it is given the shared position holder.
        findViewById<EdithViewPager>(R.id.vip_dialog_activity_v2_ultraViewPager).viewPager.addOnPageChangeListener(
            VipTitlePageChangeListener(
                this, position
            )
        )

        val recyclerView = findViewById<RecyclerView>(R.id.vip_dialog_activity_v2_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no rows; they arrive through selectHotProduct.
        productAdapter = VipSkuAdapter(this, this, R.layout.item_sku_vip_dialog_v2).apply {
            onItemClickListener = VipItemClickListener(this@VipDialogActivityV2)
        }
        recyclerView.adapter = productAdapter
        val instance = findViewById<TextView>(R.id.vip_dialog_activity_v2_subscription)
        // Measured by hand before any layout pass: exact screen width and unbounded height, so
        // measuredHeight is the wrapped text height at full width.
        instance.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        val subHeight: Int = instance.measuredHeight
        DensityUtils.getStatusBarHeight(this)
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        defaultDisplay.getRealMetrics(realDisplayMetrics)
        // Real metrics include system bar areas that the plain display metrics can leave out; only
        // the status bar height is taken off here.
        val allHeight =
            realDisplayMetrics.heightPixels - DensityUtils.getStatusBarHeight(this)
        //top content layout 高度
        val promerlyHeight =
            DensityUtils.dp2px(this, 429) + subHeight
        val showHeight = allHeight - promerlyHeight
        val minHeight = DensityUtils.dp2px(this, 270)
        // When less than 270dp remains below the fixed part, the content area's 80dp top margin
        // shrinks by the shortfall but never goes below 0. At density 3 with 1925px available and
        // 1287px + 90px fixed, 548px remain, 262px short of 810px, so the margin would be 240 -
        // 262 = -22 and is set to 0. A 100px shortfall gives 140px.
        if (showHeight < minHeight)
        {
            val dp2px = DensityUtils.dp2px(this, 80)
            val marginTop = dp2px - (minHeight - showHeight)
            (findViewById<OhRoundConstraintLayout>(R.id.vip_dialog_activity_v2_content_area).layoutParams as ConstraintLayout.LayoutParams).topMargin =
                marginTop.coerceAtLeast(0)
        }

        findViewById<TextView>(R.id.vip_dialog_activity_v2_cancel_button).setOnClickListener(
            VipDialogCloseListener(this)
        )
        findViewById<Button>(R.id.vip_dialog_activity_v2_pay_button).setOnClickListener(
            VipPayClickListener(this)
        )
        // The feed case reports the fixed source feed_guideVIP. Otherwise prePageType is reported
        // inside a try, so a failing report only prints its stack trace.
        if (isFromFeed)
        {
            EventReporter.report(
                AnalyticsEvent(
                    "01010140000",
                    "feed_guideVIP", "",
                    25
                )
            )
        }
        else
        {
            try
            {
                EventReporter.report(
                    AnalyticsEvent(
                        "01010140000",
                        prePageType, "",
                        25
                    )
                )
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

        //ui加载优化，提取缓存中的商品数据来初始化
        val vipPayProductListJson: String = AppPreferences.getInstance().sharedPreferences
            .getString("vipPayProductList", "")
        // An empty string means nothing is cached yet, and the list stays empty until loadVipInfo
        // answers; loadVipInfo is also what writes this cache.
        if (vipPayProductListJson.isNotEmpty())
        {
            productList = ArrayList(
                JSON.parseArray(
                    vipPayProductListJson,
                    VipPayProductBean::class.java
                )
            )
            selectHotProduct()
        }
    }

    /**
     * Backs the product adapter; the cache parse and each successful loadVipInfo replace it as a
     * whole.
     */
    var productList: ArrayList<VipPayProductBean> = ArrayList()
    /**
     * Index in productList of the highlighted product, or -1 when none is selected.
     */
    var hotIndex = -1
    /**
     * Maps a purchase's sku to the product id stored with the order and sent to the server;
     * onPurchaseCompleted reads it, and an sku with no entry gives a null id.
     */
    val productIdMap = HashMap<String, String>(8)

    /**
     * A billing failure starts a fresh product load.
     */
    override fun onBillingFailed()
    {
        loadVipInfo()
    }

    /**
     * Requests VIP data for the device's country and app channel, and the channel defaults to
     * google. A non-zero code or empty info ends silently, and an empty pay list shows a toast.
     * Otherwise the first pay way's products replace productList, are saved as JSON under
     * vipPayProductList for the next opening, and go through selectHotProduct.
     */
    fun loadVipInfo()
    {
        val currentChannel = ChannelUtils.getChannel(applicationContext, "google")
        val country = Locale.getDefault().country
        CommonHttpUtil.getMyGlobalVip(
            country, currentChannel,
            object : HttpCallback()
            {
                override fun onSuccess(
                    code: Int, msg: String?,
                    info: Array<String>?
                )
                {
                    if (code != 0)
                    {
                        return
                    }
                    if (info == null || info.isEmpty())
                    {
                        return
                    }
                    vipInfo = JSON.parseObject(info[0], VipInfoBean::class.java)
                    val vipPayList = vipInfo?.getPaylist()
                    if (vipPayList == null || vipPayList.isEmpty())
                    {
                        ToastUtil.showRes(R.string.auth_tip_48)
                        return
                    }
                    payWay = vipPayList[0]
                    // Only the first pay way's products are shown.
                    productList = payWay?.getList() as ArrayList<VipPayProductBean>
                    //缓存vip商品列表
                    if (productList.isNotEmpty())
                    {
                        val vipPayProductListJson = JSON.toJSONString(productList)
                        PreferenceWriter.putString(
                            AppPreferences.getInstance().sharedPreferences,
                            "vipPayProductList",
                            vipPayProductListJson
                        )
                    }
                    selectHotProduct()
                }
            })
    }

    /**
     * Redraws the product rows and drops the highlight when hotIndex points past the end: hotIndex
     * 2 with a two-item list resets to -1. It then closes the progress dialog.
     */
    fun refreshAdapter()
    {
        productAdapter.notifyDataSetChanged()
        if (hotIndex >= productList.size)
        {
            hotIndex = -1
            hotProduct = null
        }
        dismissProgressDialog()
    }

    /**
     * Searches only the first three entries (indices 0 to 2) for a hot note equal to "Hot", and
     * the first match wins: notes "", "Hot", "Hot" give index 1, and a "Hot" at index 3 is
     * ignored. When nothing matches, hotIndex and hotProduct keep their earlier values. The
     * adapter receives the list in every case.
     */
    fun selectHotProduct()
    {
        for ((index, vipPayProductBean) in productList.withIndex())
        {
            if (index > 2)
            {
                break
            }
            if ("Hot" == vipPayProductBean.getHotNote())
            {
                hotIndex = index
                hotProduct = vipPayProductBean
                break
            }
        }
        productAdapter.setData(productList)
    }

    /**
     * Swipe-back is off and onBackPressed is empty, so neither gesture nor back key closes the
     * screen.
     */
    override fun canSwipeBack(): Boolean
    {
        return false
    }

    override fun onBackPressed()
    {
    }

    /**
     * Reloads the product list each time the screen resumes, for example after returning from
     * another screen.
     */
    override fun onResume()
    {
        super.onResume()
        loadVipInfo()
    }

    /**
     * Acts only on purchases in the PURCHASED state. An unacknowledged purchase is first saved
     * locally with its token and mapped product id, then sent to the server. Only a success code
     * leads to reloading VIP info and acknowledging through Google Play Billing; a failure shows
     * the server message and leaves the purchase unacknowledged. An already acknowledged purchase
     * is reported as a GOOGLEPLAY VIP event and closes the screen.
     */
    override fun onPurchaseCompleted(purchase: Purchase)
    {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
        {
            if (!purchase.isAcknowledged)
            {
                val productId = productIdMap[purchase.sku]
                AppPreferences.getInstance().saveOrder(
                    purchase.purchaseToken,
                    productId
                )
                CommonHttpUtil.notifyGoogleVip(
                    purchase.purchaseToken, productId,
                    purchase.orderId, purchase.originalJson, purchase.sku, object : HttpCallback()
                    {
                        override fun onSuccess(
                            code: Int,
                            msg: String?,
                            info: Array<String>?
                        )
                        {
                            if (code == 0)
                            {
                                loadVipInfo()
                                // A null token throws here, after loadVipInfo has already started.
                                val purchaseToken = purchase.purchaseToken
                                    ?: throw IllegalArgumentException("Purchase token must be set")
                                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()

                                // Acknowledgement is skipped when billingClient is null;
                                // VipPayCallback is given the product id.
                                billingClient
                                    ?.acknowledgePurchase(acknowledgePurchaseParams, VipPayCallback(
                                        this@VipDialogActivityV2,productId
                                    )
                                    )
                            }
                            else
                            {
                                ToastUtil.showToast(msg)
                            }
                        }
                    })
            }
            else
            {
                // An sku missing from the map and an sku mapped to null or empty both report an
                // empty product id.
                val event = if (productIdMap.containsKey(purchase.sku))
                {

                    var productId = productIdMap[purchase.sku]
                    if (productId.isNullOrEmpty())
                        productId = ""
                    PageStatEvent(
                        "01010000000", "vip", productId,
                        "GOOGLEPLAY", 8
                    )
                }
                else
                {
                    PageStatEvent(
                        "01010000000", "vip", "",
                        "GOOGLEPLAY", 8
                    )
                }
                EventReporter.report(
                    event
                )
                finish()
                // Called right after finish, so the exit uses the bottomview animations instead of
                // the default transition.
                overridePendingTransition(
                    R.anim.bottomview_anim_enter,
                    R.anim.bottomview_anim_exit
                )
            }
        }
    }

    override fun isFullScreenPhoto(): Boolean
    {
        return true
    }

    companion object
    {
        // DEFAULT_POSITION is both the starting privilege page and the lowest accepted
        // vip_dialog_ui value.
        const val DEFAULT_POSITION = 0
    }
}
