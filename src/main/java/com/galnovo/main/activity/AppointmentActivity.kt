/*
 * Shows appointment lists as swipeable pages with a tab strip above them. The showSubscribeMe flag
 * decides whether an AppointmentFragment page comes before the always present
 * MyAppointmentFragment page. The title array in initTab must match the fragment list in count and
 * order. initNestedContent builds the pager first and then the tabs, which bind to that pager.
 * main posts an "appointment_handle_time" update whose response is ignored, and onDestroy cancels
 * requests tagged "updateMessageHandleTime".
 */
package com.galnovo.main.activity

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.feed.AppointmentFragment
import app.feed.MyAppointmentFragment
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.adapter.TabPagerAdapter
import callback.AppConfigCheck
import app.callback.EmptyHttpCallback
import app.WordUtil
import app.DensityUtil
import com.galnovo.common.arch.CommonBaseActivity
import api.FeedApi
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 约我界面
 */
class AppointmentActivity : CommonBaseActivity() {

    /**
     * Read once when the activity object is created, so the pager and the tab titles both see the
     * same value.
     */
    var showSubscribeMe: Boolean = AppConfigCheck.isEnabled("CommonAppConfig.getInstance()")
    private lateinit var pagerAdapter: TabPagerAdapter
    override val titleResId: Int get() {
        return StringRes.appointment_activity_page_name
    }

    override fun initNestedContent() {
        super.initNestedContent()
        initViewPage()
        initTab()
    }

    private fun initViewPage() {
        val fragments: ArrayList<Fragment> = ArrayList<Fragment>()

        // With the flag on, the pages are [AppointmentFragment, MyAppointmentFragment]; with it
        // off, only [MyAppointmentFragment].
        if (showSubscribeMe) fragments.add(AppointmentFragment())
        fragments.add(MyAppointmentFragment())

            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the
            // other pages stop at STARTED.
            pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
            findViewById<ViewPager>(IdRes.visitor_appointment_activity_viewPager).adapter = pagerAdapter
    }

    private fun initTab() {
        // Titles line up index by index with the fragments: two titles when the flag is on, one
        // when it is off.
        val titles = if (showSubscribeMe) arrayOf(WordUtil.getString(StringRes.chat_subcribe_me), WordUtil.getString(StringRes.chat_subcribe_me_2))
        else arrayOf(WordUtil.getString(StringRes.chat_subcribe_me_2))
        val commonNavigator = CommonNavigator(this)
        commonNavigator?.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = getColor(ColorRes.color_74777D)
                colorTransitionPagerTitleView.selectedColor = getColor(ColorRes.oye_blank)
                colorTransitionPagerTitleView.text = (titles[index])
                colorTransitionPagerTitleView.textSize = 12f
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                // Tapping title n sets the pager to page n, which works only while titles and
                // fragments stay aligned.
                colorTransitionPagerTitleView.setOnClickListener { findViewById<ViewPager>(IdRes.visitor_appointment_activity_viewPager).currentItem = (index) }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the underline at exactly lineWidth (18dp) instead of matching
                // the title width, with 2dp rounded ends.
                indicator.mode = ((LinePagerIndicator.MODE_EXACTLY))
                indicator.lineWidth = (DensityUtil.dpToPx(18)).toFloat()
                indicator.roundRadius = (DensityUtil.dpToPx(2)).toFloat()
                indicator.setColors(getColor(ColorRes.color_FE3052))
                return indicator
            }
        }
        findViewById<MagicIndicator>(IdRes.visitor_appointment_activity_indicator).navigator = commonNavigator
        val titleContainer: LinearLayout = commonNavigator.titleContainer
        // SHOW_DIVIDER_MIDDLE puts dividers only between titles, not at the ends; each is 12dp
        // wide from AppointmentDividerDrawable.
        titleContainer.showDividers = (LinearLayout.SHOW_DIVIDER_MIDDLE) // 设置分隔方式
        titleContainer.dividerDrawable = (AppointmentDividerDrawable()) // 设置分隔Drawable
        // Binding sends pager scroll and page changes to the indicator, so swipes move the
        // underline and title colours.
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(IdRes.visitor_appointment_activity_indicator),
            findViewById<ViewPager>(IdRes.visitor_appointment_activity_viewPager)
        )
    }

    //约我时间更新
    override fun main() {
        super.main()
        // The update uses an EmptyHttpCallback, so its result and any failure are ignored.
        FeedApi.postHandleTime("appointment_handle_time", EmptyHttpCallback())
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_visitor_appointment
    }

    public override fun onDestroy() {
        FeedApi.cancel("updateMessageHandleTime")
        super.onDestroy()
    }
}
