/*
 * Builds the bottom part of a continuous nested-scroll screen. It has a sticky header with a
 * two-tab indicator and, below it, a two-page ViewPager whose pages are vertical lists fed by
 * mCommentAdapter and mGiftAdapter. onCreateContentView binds the pager to the magicIndicator that
 * onCreateHeaderView sets, so the header must be built first. The page the pager reports as
 * primary becomes currentRecyclerView, and NestedBottomViewPager forwards every nested-scroll
 * query and command to it. The scroll notifier is kept in a field so each newly shown page
 * receives it too.
 */
package com.galnovo.main.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.galnovo.common.custom.nestedscroll.IOhContinuousNestedBottomView
import com.galnovo.common.custom.nestedscroll.IOhContinuousNestedScrollCommon
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedBottomDelegateLayout
import com.galnovo.common.custom.nestedscroll.OhContinuousNestedBottomRecyclerView

import app.WordUtil
import app.DensityUtils
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.LayoutRes
import app.res2.StringRes
import app.ui.list.CommentAdapter
import app.ui.list.GiftAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class FeedDetailContinuousBottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : OhContinuousNestedBottomDelegateLayout(context, attrs, defStyleAttr) {
    /**
     * Set in onCreateHeaderView and later tied to the pager by ViewPagerHelper.bind in
     * onCreateContentView.
     */
    private var magicIndicator: MagicIndicator? = null
    /**
     * Created in onCreateContentView; title clicks use a null-safe call, so a click before then
     * changes nothing.
     */
    var viewPager: NestedBottomViewPager? = null

    /**
     * Read each time a page is instantiated: page 0 takes mCommentAdapter and page 1 takes
     * mGiftAdapter. A page built while its field is still null gets no adapter.
     */
    var mCommentAdapter: CommentAdapter? = null
    var mGiftAdapter: GiftAdapter? = null
    /**
     * Count text views of the tabs, indexed by tab position; a slot is filled only when the
     * navigator builds that tab's title view.
     */
    lateinit var mTitleNumbers: Array<TextView>

    override fun onCreateHeaderView(): View {
        // Recreated on every header build, with one slot per title.
        mTitleNumbers = arrayOfNulls<TextView?>(2) as Array<TextView>
        val headerView = LayoutInflater.from(context)
            .inflate(LayoutRes.view_feed_detail_bottom_view_header, this, false)
        magicIndicator = headerView.findViewById(IdRes.indicator)
        // Index 0 labels pager page 0 and index 1 labels page 1, matching the position check in
        // instantiateItem.
        val titles = arrayOf(
            WordUtil.getString(StringRes.video_comment),
            WordUtil.getString(StringRes.im_input_gift)
        )
        val commonNavigator = CommonNavigator(context)

        /**
         * 设置导航器适配器
         */
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            /**
             * 创建indicator
             */
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Exact mode, so the line keeps the 56dp lineWidth set below.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DensityUtils.dp2px(context, 56).toFloat()
                indicator.lineHeight = DensityUtils.dp2px(context, 2).toFloat()
                indicator.setColors(
                    context.getColor(ColorRes.common_dialog_confirm_button_bg_color) as Int
                )
                return indicator
            }

            /**
             * 获取count
             */
            override fun getCount(): Int {
                // Two titles give two tabs, the same as the pager adapter's fixed count of 2.
                return titles.size
            }

            /**
             * 获取title
             */
            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(LayoutRes.layout_feed_detail_pager_title)
                val title = commonPagerTitleView.findViewById<TextView>(IdRes.title)
                title.text = titles.get(position)
                val number = commonPagerTitleView.findViewById<TextView>(IdRes.number)
                // Kept so the number beside each tab can be set later through
                // mTitleNumbers[position].
                mTitleNumbers[position] = number
                // Tapping a title selects the page with the same index.
                commonPagerTitleView.setOnClickListener {
                    viewPager?.currentItem = position
                }
                return commonPagerTitleView
            }
        }
        magicIndicator?.navigator = commonNavigator
        // The title container is styled after the navigator is attached. Dividers are drawn only
        // between titles, inset 16dp.
        val titleContainer = commonNavigator.titleContainer
        titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        titleContainer.setDividerPadding(DensityUtils.dp2px(context, 16))
        titleContainer.dividerDrawable =
            context.getDrawable(DrawableIds.feed_detail_navigator_splitter)
        return headerView
    }

    /**
     * Height in pixels of the header part that stays visible, converted from 48dp.
     */
    override fun getHeaderStickyHeight(): Int {
        return DensityUtils.dp2px(context, 48)
    }

    override fun onCreateContentView(): View {
        viewPager = NestedBottomViewPager(context)
        viewPager?.overScrollMode = OVER_SCROLL_NEVER
        // Fixed two-page adapter; each page is a new OhContinuousNestedBottomRecyclerView built
        // when the pager asks for it.
        viewPager?.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return 2
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // Each page is its own key object, so identity comparison is enough.
                return view == `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val recyclerView = OhContinuousNestedBottomRecyclerView(context)
                recyclerView.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                recyclerView.overScrollMode = OVER_SCROLL_NEVER
                recyclerView.layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.VERTICAL, false
                )
                // Position 0 shows the comment list; any other position shows the gift list.
                recyclerView.adapter = if (position == 0) mCommentAdapter else mGiftAdapter
                container.addView(recyclerView)
                return recyclerView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // The key is the page view itself, so it is removed directly.
                container.removeView(`object` as View)
            }

            // ViewPager calls this for the page being shown. Recording it here lets
            // NestedBottomViewPager delegate to the visible list and lets saveScrollInfo tag the
            // bundle with that position. Injecting the notifier makes scrolling in the newly shown
            // list reach the nested-scroll layout.
            override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                super.setPrimaryItem(container, position, `object`)
                currentRecyclerView = `object` as OhContinuousNestedBottomRecyclerView
                currentPosition = position
                currentRecyclerView?.injectScrollNotifier(scrollNotifier)
            }
        }
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Safe to assert non-null because it was assigned at the top of this method.
        return viewPager!!
    }

    /**
     * Null until the pager reports a primary page; every delegating method falls back when it is
     * null.
     */
    private var currentRecyclerView: OhContinuousNestedBottomRecyclerView? = null
    /**
     * -1 means no page has been shown yet. The value is saved into the bundle and compared on
     * restore.
     */
    private var currentPosition = -1
    /**
     * Kept so pages that become primary later receive the same notifier.
     */
    private var scrollNotifier: IOhContinuousNestedScrollCommon.OnScrollNotifier? = null

    /**
     * Presents the whole pager to the nested-scroll layout as one bottom view by delegating to the
     * current page's list.
     */
    inner class NestedBottomViewPager(context: Context) : ViewPager(context),
        IOhContinuousNestedBottomView {
        /**
         * Bundle key for the tab position, stored alongside the list's own scroll info.
         */
        private val positionKey = "feed_detail_bottom_current_position"
        override fun getContentHeight(): Int {
            // Returns 0 while no page has been shown.
            return currentRecyclerView?.contentHeight ?: 0
        }

        override fun getCurrentScroll(): Int {
            return currentRecyclerView?.currentScroll ?: 0
        }

        override fun saveScrollInfo(bundle: Bundle) {
            // The position is written first, then the current list adds its own scroll info to the
            // same bundle.
            bundle.putInt(positionKey, currentPosition)
            currentRecyclerView?.saveScrollInfo(bundle)
        }

        override fun restoreScrollInfo(bundle: Bundle) {
            // Restores only when the saved tab is the one shown now. For example, a bundle saved
            // on position 1 while position 0 is current is ignored, so one tab's offset is not
            // applied to the other list. A bundle without the key reads -1.
            if (currentRecyclerView != null && bundle.getInt(positionKey, -1) == currentPosition) {
                currentRecyclerView?.restoreScrollInfo(bundle)
            }
        }

        override fun injectScrollNotifier(notifier: IOhContinuousNestedScrollCommon.OnScrollNotifier) {
            // Stored for pages selected later and passed to the current list now.
            scrollNotifier = notifier
            currentRecyclerView?.injectScrollNotifier(notifier)
        }

        override fun getScrollOffsetRange(): Int {
            // Without a current list, the pager's own height is reported as the range.
            return currentRecyclerView?.scrollOffsetRange ?: height
        }

        /**
         * Scroll commands go to the current list only; with no list they are dropped.
         */
        override fun consumeScroll(consumedDistance: Int) {
            currentRecyclerView?.consumeScroll(consumedDistance)
        }

        override fun stopScroll() {
            currentRecyclerView?.stopScroll()
        }

        override fun smoothScrollYBy(dy: Int, duration: Int) {
            currentRecyclerView?.smoothScrollYBy(dy, duration)
        }
    }
}
