/*
 * Shows the comment notification screen as two tabs, likes and then comments, each a fragment in a
 * ViewPager with a MagicIndicator tab strip above it. main reports "comment_handle_time" through
 * FeedApi.updateMessageHandleTime, and onDestroy cancels requests tagged
 * "updateMessageHandleTime". initNestedContent builds the pager adapter and the navigator, then
 * ViewPagerHelper.bind links the two so that swipes move the indicator. The view IDs and layout it
 * uses are the ones named for the visitor appointment screen.
 */
package com.galnovo.main.activity

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.DensityUtil
import app.WordUtil
import api.FeedApi
import app.callback.EmptyHttpCallback2
import app.feed.CommentsNotificationCommentsFragment
import app.feed.CommentsNotificationLikesFragment
import app.res2.ColorRes
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.adapter.TabPagerAdapter
import com.galnovo.common.arch.CommonBaseActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CommentsNotificationActivity : CommonBaseActivity() {

    override fun main() {
        super.main()
        FeedApi.updateMessageHandleTime(
            "comment_handle_time",
            EmptyHttpCallback2()
        )
    }

    override val titleResId: Int get() {
        return StringRes.comments_notification_page_name
    }
    override fun initNestedContent() {
        super.initNestedContent()

        // The fragment order must match the titles array below, because a pager position and a
        // title index are the same number: 0 is likes and 1 is comments.
        val fragments = ArrayList<Fragment>()
        fragments.add(CommentsNotificationLikesFragment())
        fragments.add(CommentsNotificationCommentsFragment())

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and
        // the other page stops at STARTED.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        findViewById<ViewPager>(IdRes.visitor_appointment_activity_viewPager)!!.adapter = pagerAdapter
        val titles = arrayOf<String>(WordUtil.getString(StringRes.comments_notification_likes), WordUtil.getString(StringRes.comments_notification_comments))

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            // Called once per index from 0 to getCount() - 1, so titles[index] stays in bounds.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.setNormalColor(this@CommentsNotificationActivity.getColor(ColorRes.color_74777D))
                simplePagerTitleView.setSelectedColor(this@CommentsNotificationActivity.getColor(ColorRes.oye_blank))
                simplePagerTitleView.setText(titles[index])
                simplePagerTitleView.setTextSize(12f)
                simplePagerTitleView.paint.isFakeBoldText = true
                // Each title captures its own index, so tapping the second title selects pager
                // page 1.
                simplePagerTitleView.setOnClickListener { findViewById<ViewPager>(IdRes.visitor_appointment_activity_viewPager)!!.setCurrentItem(index) }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 18dp instead of the width
                // of the title text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DensityUtil.dp2px(18).toFloat()
                indicator.roundRadius = DensityUtil.dp2px(2).toFloat()
                indicator.setColors(this@CommentsNotificationActivity.getColor(ColorRes.color_FE3052))
                return indicator
            }
        })


        val indicator:MagicIndicator = findViewById<MagicIndicator>(IdRes.visitor_appointment_activity_indicator)
        indicator.navigator = commonNavigator
        val commonNavigatorLayout = commonNavigator.titleContainer
        // SHOW_DIVIDER_MIDDLE puts dividers only between titles, never at the ends, so the two
        // tabs get a single 12dp gap.
        commonNavigatorLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        commonNavigatorLayout.dividerDrawable = DividerDrawable()
        ViewPagerHelper.bind(indicator, findViewById<ViewPager>(IdRes.visitor_appointment_activity_viewPager))
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_visitor_appointment
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }


    /**
     * Assigned in initNestedContent, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: TabPagerAdapter

    // Transparent spacer between the tab titles.
    class DividerDrawable : ColorDrawable() {

        /**
         * LinearLayout sizes a divider by its drawable's intrinsic width, which is why this
         * override sets the gap between titles.
         */
        override fun getIntrinsicWidth(): Int {
            return DensityUtil.dp2px(12)
        }
    }

    override fun onDestroy() {
        // Cancels the request before the base class tears the activity down.
        FeedApi.cancel("updateMessageHandleTime")
        super.onDestroy()
    }
}
