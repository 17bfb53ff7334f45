/*
 * Builds the lower part of a nested-scrolling user home screen: a header with profile fields and a
 * two-tab indicator, above a ViewPager whose two pages are RecyclerViews. The pager is bound to
 * headerIndicator, so it expects onCreateHeaderView to have set that field first. The
 * nested-scroll parent talks to NestedBottomPager, which forwards each scroll call to whichever
 * RecyclerView the pager adapter last made primary. setUpHeaderData fills the header from a JSON
 * user object and starts a coroutine that looks up the country name in a Room database. That
 * lookup is cancelled on detach and restarted on reattach.
 */
package com.galnovo.main.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.galnovo.common.custom.nestedscroll.IOhContinuousNestedBottomView
import com.galnovo.common.custom.nestedscroll.IOhContinuousNestedScrollCommon
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedBottomDelegateLayout
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedBottomRecyclerView
import com.galnovo.main.R
import com.galnovo.main.room.CountryDatabase

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import app.NoDoubleClickListener
import app.ToastUtil
import app.WordUtil
import app.DensityUtils
import app.config.CommonAppConfig
import app.country.CountryDao
import app.ui.list.UserHomeFeedAdapter
import app.ui.list.UserHomeInfoAdapter

import report.EventReporter
import stats.AnalyticsEvent
import image.ImageLoader

class UserHomeContinuousBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    OhContinuousNestedBottomDelegateLayout(context, attrs, defStyleAttr) {

    val CN_HANS = "zh-Hans"
    val CN_HANT = "zh-Hant"

    private var userInfoGroup: Group? = null
    private var nicknameText: TextView? = null
    private var idText: TextView? = null
    private var copyIdButton: ImageView? = null
    private var countryFlagView: ImageView? = null
    private var signatureText: TextView? = null
    private var ageText: TextView? = null
    private var vipText: TextView? = null
    /**
     * Public, unlike the other header views. setUpHeaderData fills it from the fans value.
     */
    var followNumberText: TextView? = null
    private var scoreArea: LinearLayout? = null
    private var scoreText: TextView? = null

    private var headerIndicator: MagicIndicator? = null
    private var contentPager: NestedBottomPager? = null
    /**
     * Both adapters are read only when a page is instantiated, so they must be assigned before the
     * pager builds its pages. Assigning one later does not rebind a page that already exists.
     */
    var mInfoAdapter: UserHomeInfoAdapter? = null
    var mFeedAdapter: UserHomeFeedAdapter? = null

    var mDynamicLayoutManager: GridLayoutManager? = null
    /**
     * Holds the running country-name lookup. Each new lookup replaces it, and detaching the view
     * cancels it.
     */
    var job: Job? = null
    /**
     * Remembered from the last setUpHeaderData call so that onAttachedToWindow can rerun a lookup
     * that a detach cancelled.
     */
    private var countryCode: String? = null

    private companion object {
        /**
         * Held in the companion, so it is shared by every instance. It is built lazily on the
         * first setUpHeaderData call.
         */
        private var countryDatabase: CountryDatabase? = null
    }

    /**
     * Converts 120dp to pixels with the current context's density.
     */
    override fun getHeaderStickyHeight(): Int {
        return DensityUtils.dpToPx(context, 120)
    }

    /**
     * Creates the pager with a fixed two-page adapter and reports an analytics event when the
     * second page is selected.
     */
    override fun onCreateContentView(): View {
        contentPager = NestedBottomPager(context)
        contentPager?.overScrollMode = View.OVER_SCROLL_NEVER

        // 设置内容适配器
        contentPager?.adapter = object : PagerAdapter() {
            // Fixed at two, matching the two titles built in onCreateHeaderView.
            override fun getCount(): Int {
                return 2
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Each page gets a fresh RecyclerView, which is removed again in destroyItem.
                // Scroll position therefore lives only as long as the page does.
                val recyclerView = OhContinuousNestedBottomRecyclerView(context)
                recyclerView.layoutParams =  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = DensityUtils.dpToPx(context,1)
                    marginEnd = DensityUtils.dpToPx(context,1)
                }

                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                // Page 0 shows the info adapter, using a LinearLayoutManager whose default item
                // params are full width and wrap-content height. Every other position shows the
                // feed adapter with a plain vertical manager.
                recyclerView.layoutManager = if (position == 0) {
                    recyclerView.adapter = mInfoAdapter
                    object :LinearLayoutManager(context){
                        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                            return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                        }
                    }
                } else {
                    recyclerView.adapter = mFeedAdapter
                    LinearLayoutManager(context, RecyclerView.VERTICAL,false)
                }
                // The view added to the container must be the object returned, because
                // isViewFromObject matches pages by equality with it.
                container.addView(recyclerView)
                return recyclerView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            // Records the shown page and its index so that NestedBottomPager forwards scroll calls
            // to it. The stored scroll notifier is re-injected so the page that just became
            // primary reports its scrolling to the parent.
            override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
                super.setPrimaryItem(container, position, obj)
                currentRecyclerView = obj as OhContinuousNestedBottomRecyclerView
                currentPosition = position
                currentRecyclerView?.injectScrollNotifier(scrollNotifier)
            }
        }

        // Binds the indicator to the pager so the tab underline follows swipes and page changes.
        ViewPagerHelper.bind(headerIndicator, contentPager)
        contentPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only position 1 reports an event. mToUid is sent as an empty string when it is
            // unset.
            override fun onPageSelected(position: Int) {
                if (1 == position) { // 点击动态
                    EventReporter.report(
                        AnalyticsEvent(
                            "01010070601",
                            mToUid ?: "",
                            28
                        )
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // Safe to unwrap, because contentPager was assigned at the top of this method.
        return contentPager!!
    }

    override fun onCreateHeaderView(): View {
        // Inflated with attachToRoot false, because the base class places the returned view
        // itself.
        val header = LayoutInflater.from(context).inflate(R.layout.view_user_home_v3_bottom_view_header, this, false)
        headerIndicator = header.findViewById(R.id.user_home_V3_bottom_view_header_indicator)

        // 初始化标题导航器
        val titles = arrayOf(
            WordUtil.getString(R.string.user_detail_2),
            WordUtil.getString(R.string.dynamic)
        )
        // Supplies one colour-transition title per entry in titles and a single line indicator.
        val indicatorAdapter =
            object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                    simplePagerTitleView.normalColor = context.getColor(R.color.color_767A7D)
                    simplePagerTitleView.selectedColor = context.getColor(R.color.color_E3E4E6)
                    simplePagerTitleView.text = titles[index]
                    simplePagerTitleView.textSize = 16f
                    simplePagerTitleView.paint.isFakeBoldText = true
                    // Clicking a title moves the pager to the same index, so title order must
                    // match page order.
                    simplePagerTitleView.setOnClickListener(object :OnClickListener{
                        override fun onClick(view: View?) {
                            contentPager?.currentItem = index
                        }
                    })
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY makes the line use the fixed 30dp width instead of the title's
                    // width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineWidth = DensityUtils.dpToPx(context, 30).toFloat()
                    indicator.lineHeight = DensityUtils.dpToPx(context, 2).toFloat()
                    indicator.roundRadius = DensityUtils.dpToPx(context, 1).toFloat()
                    val color = context.getColor(R.color.color_FE3052)
                    indicator.setColors(color)
                    return indicator
                }

            }
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = indicatorAdapter
        headerIndicator?.navigator = commonNavigator
        // The divider drawable is used only for its intrinsic width, which puts a 12dp gap between
        // the titles.
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.dividerDrawable = object :ColorDrawable(){
            override fun getIntrinsicWidth(): Int {
                return DensityUtils.dpToPx(context,12)
            }
        }

        // 映射UI
        userInfoGroup = header.findViewById(R.id.user_home_V3_bottom_view_header_user_info_group)
        nicknameText = header.findViewById(R.id.user_home_V3_bottom_view_header_nickname)
        idText = header.findViewById(R.id.user_home_V3_bottom_view_header_id)
        copyIdButton = header.findViewById(R.id.user_home_V3_bottom_view_header_copy_id_button)
        countryFlagView = header.findViewById(R.id.user_home_V3_bottom_view_header_country_flag)
        signatureText = header.findViewById(R.id.user_home_V3_bottom_view_header_signature)
        ageText = header.findViewById(R.id.user_home_V3_bottom_view_header_age)
        vipText = header.findViewById(R.id.user_home_V3_bottom_view_header_vip)
        followNumberText = header.findViewById(R.id.user_home_V3_bottom_view_header_follow_number)
        scoreArea = header.findViewById(R.id.user_home_V3_bottom_view_header_score_area)
        scoreText = header.findViewById(R.id.user_home_V3_bottom_view_header_score)
        return header
    }

    /**
     * Stays null until the pager adapter makes a page primary. Until then the forwarding methods
     * return 0, or the pager height, or do nothing.
     */
    private var currentRecyclerView: OhContinuousNestedBottomRecyclerView? = null
    /**
     * -1 means no page has been shown yet. It is also the default read back in restoreScrollInfo.
     */
    private var currentPosition = -1
    /**
     * Kept here so that pages which become primary later receive the same notifier.
     */
    private var scrollNotifier: IOhContinuousNestedScrollCommon.OnScrollNotifier? = null
    private var countryDao: CountryDao? = null
    /**
     * Sent with the page-selection analytics event.
     */
    var mToUid: String? = null

    /**
     * Fills every header field from userObj and tolerates a null object. With null, fans shows
     * "0", the score shows 5.0, VIP is hidden and age follows whatever getAge returns for a null
     * birthday.
     */
    public fun setUpHeaderData(userObj: JSONObject?) {
        // The database is opened once and shared by all views, on the application context so it
        // holds no activity. Room copies country.db from assets on first open and recreates it on
        // a version mismatch instead of migrating.
        if (countryDao == null) {
            val database = countryDatabase ?: Room.databaseBuilder(
                context.applicationContext,
                CountryDatabase::class.java, "Country.db"
            )
                .createFromAsset("country.db")
                .fallbackToDestructiveMigration()
                .build().also { countryDatabase = it }
            countryDao = database.countryDao()
        }

        userInfoGroup?.visibility = View.VISIBLE
        nicknameText?.text = userObj?.getString("user_nickname")
        val id = userObj?.getString("id")
        idText?.text = "ID:$id"

        // The listener captures this call's id. Calling setUpHeaderData again replaces it with one
        // that copies the new id.
        copyIdButton?.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cmb.setPrimaryClip(ClipData.newPlainText("text", id))
                ToastUtil.show(context.getString(R.string.copy_success))
            }
        })

        // Any exception while reading the code or starting the lookup is printed and swallowed, so
        // the rest of the header is still filled.
        userObj?.let {
            try {
                val code = it.getString("country_code");
                if (code != null) {
                    countryCode = code
                    startCountryLookup(code)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        ImageLoader.load(context, userObj?.getString("country_flag"), countryFlagView)

        // Hidden when intr is missing or empty. Otherwise shown with that text.
        if (userObj?.getString("intr").isNullOrEmpty()) {
            signatureText?.visibility = View.GONE
        } else {
            signatureText?.visibility = View.VISIBLE
            signatureText?.text = userObj?.getString("intr")
        }

        // Selected only when sex equals 2. Any other value, or a null object, leaves it
        // unselected.
        ageText?.isSelected = userObj != null && 2 == userObj.getIntValue("sex")
        var age = CommonAppConfig.getAge(userObj?.getString("birthday"))
        // When isauth is 1 the age is always shown, and a computed age of 0 is shown as 19.
        // Without isauth, an age of 0 hides the view. For example, age 0 with isauth 1 shows "19",
        // and age 0 without it shows nothing.
        if (userObj != null && 1 == userObj.getIntValue("isauth")) {
            ageText?.visibility = View.VISIBLE
            if (age == 0) age = 19
            ageText?.text = age.toString()
        } else {
            if (age == 0) {
                ageText?.visibility = View.GONE
            } else {
                ageText?.visibility = View.VISIBLE
                ageText?.text = age.toString()
            }
        }

        vipText?.visibility =
            if (userObj != null && 1 == userObj.getIntValue("isvip")) View.VISIBLE else View.GONE

        // Falls back to "0" when the fans value is missing or userObj is null.
        followNumberText?.text = userObj?.getString("fans") ?: "0"

        scoreArea?.visibility = View.VISIBLE
        // The 5f default applies only when userObj itself is null.
        scoreText?.text = (userObj?.getFloatValue("star") ?: 5f).toString()
    }

    /**
     * Cancelling the previous job first means only the latest code writes the name. Any language
     * containing "zh" gets nameCn and all others get nameEn. The target TextView is looked up in
     * this layout's own view tree. A missing row sets the text to null.
     */
    private fun startCountryLookup(code: String) {
        job?.cancel()
        job = MainScope().launch {
            val countryName =
                countryDao?.getCountryNameByCountryCode(code)
            val locale = context.resources.configuration.locale
            val language = locale.language
            val textView = findViewById<TextView>(R.id.tv_bottom_country_name)
            if (language.contains("zh", ignoreCase = true)) {
                textView.text = countryName?.nameCn
            } else textView.text = countryName?.nameEn
        }
    }

    /**
     * Reruns only if a lookup was cancelled, as onDetachedFromWindow does. A lookup that completed
     * normally is not cancelled, so it is not repeated. For example, detaching mid-lookup and then
     * reattaching starts it again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val code = countryCode
        if (code != null && job?.isCancelled == true) {
            startCountryLookup(code)
        }
    }

    /**
     * Cancels before the base detach so the coroutine cannot write to the view after it leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        job?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Inner so it can read the outer view's current page. It presents the visible RecyclerView to
     * the nested-scroll parent as if it were the bottom view itself.
     */
    inner class NestedBottomPager(context: Context) : ViewPager(context),
        IOhContinuousNestedBottomView {
        private val positionKey = "user_home_bottom_current_position"

        override fun smoothScrollYBy(dY: Int, duration: Int) {
            currentRecyclerView?.smoothScrollYBy(dY, duration)
        }

        override fun getCurrentScroll(): Int {
            return currentRecyclerView?.currentScroll ?: 0
        }

        /**
         * Falls back to the pager's own height when no page is primary yet.
         */
        override fun getScrollOffsetRange(): Int {
            return currentRecyclerView?.scrollOffsetRange ?: height
        }

        override fun consumeScroll(dY: Int) {
            currentRecyclerView?.consumeScroll(dY)
        }

        override fun stopScroll() {
            currentRecyclerView?.stopScroll()
        }

        /**
         * Stores the notifier for pages made primary later, and also injects it into the current
         * page if there is one.
         */
        override fun injectScrollNotifier(notifier: IOhContinuousNestedScrollCommon.OnScrollNotifier) {
            scrollNotifier = notifier
            currentRecyclerView?.injectScrollNotifier(notifier)
        }

        override fun getContentHeight(): Int {
            return currentRecyclerView?.contentHeight ?: 0
        }

        /**
         * The page index and the RecyclerView's own scroll data share one bundle, and
         * restoreScrollInfo checks them together.
         */
        override fun saveScrollInfo(bundle: Bundle) {
            bundle.putInt(positionKey, currentPosition)
            currentRecyclerView?.saveScrollInfo(bundle)
        }

        /**
         * Restores only when the saved index equals the current page. For example, state saved on
         * page 1 is ignored while page 0 is shown, so feed offsets are never applied to the info
         * list.
         */
        override fun restoreScrollInfo(bundle: Bundle) {
            if (currentRecyclerView == null) return
            val restorePos = bundle.getInt(positionKey, -1)
            if (restorePos == currentPosition) {
                currentRecyclerView?.restoreScrollInfo(bundle)
            }
        }
    }
}
