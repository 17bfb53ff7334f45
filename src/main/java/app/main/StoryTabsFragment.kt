/*
 * Builds the story tab page: two `MainStoryFragment` pages, "all" and "follow", in a `ViewPager`
 * bound to a `MagicIndicator`, plus a banner, an unread-message badge and a dot on the follow tab.
 * `initView` wires the views and the publish button, builds the tabs with `show_type` set to their
 * index, starts the banner request and posts a `PendingAction`. Badges are refreshed through
 * `loadRedPoints` from `onVisible` and `onPrepare` once the first load is over, and from a
 * `StoryRefreshEvent` that is not for the main page. A main-page event instead scrolls the current
 * tab to the top and refreshes it. `onDestroy` unregisters from EventBus and drops the two cached
 * HTTP entries this page uses.
 */
package app.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.feed.MainStoryFragment
import app.config.CommonAppConfig as AccountManager
import app.main.action.PendingAction
import org.greenrobot.eventbus.EventBus
import app.main.http.HttpCacheManager
import net.lucode.hackware.magicindicator.ViewPagerHelper
import permission.ProcessResultUtil as PermissionHelper
import app.main.res.R
import app.NoDoubleClickListener as SafeClickListener
import app.ScreenUtils
import app.ui.list.StoryPagerAdapter
import com.alibaba.fastjson.JSON
import com.galnovo.common.event.AttentionRefreshEvent
import com.galnovo.common.event.StoryMessageNumberUpdateEvent
import com.galnovo.common.event.StoryRefreshEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedNotificationActivity
import com.galnovo.main.activity.MainActivity
import com.youth.banner.Banner
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 动态-tabs
 * （1、全部 2、关注 组合 tab ）
 */
open class StoryTabsFragment(context: Context, parentView: ViewGroup) : BaseGuidePage(context, parentView), View.OnClickListener {
    lateinit var viewPager: ViewPager
    lateinit var pagerAdapter: StoryPagerAdapter
    lateinit var indicator: MagicIndicator
    lateinit var vRedPoint: TextView
    lateinit var followRedPoint: TextView
    /**
     * Banner generic types are spelled out with full package names here and again in the cast in
     * `initView`.
     */
    lateinit var banner: Banner<com.galnovo.main.bean.BannerBean, app.ui.list.BannerImageAdapter>
    /**
     * True until the first `onVisible`; while it is true, `onVisible` and `onPrepare` skip the
     * badge request, and that first `onVisible` only clears it.
     */
    var firstLoad = true
    @JvmField
    var attentionChanged = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(event: StoryRefreshEvent) {
        if (event.isMainPage) {
            val currentItem = viewPager.currentItem
            // The cast holds because `initView` fills the adapter only with `MainStoryFragment`
            // instances, and the adapter index matches the pager position because both come from
            // the same list.
            val fragment = pagerAdapter.fragments[currentItem] as MainStoryFragment
            // A fragment that is not attached or is hidden is left alone, so its views are never
            // touched in that state.
            if (fragment.isAdded && !fragment.isHidden) {
                fragment.mRecyclerView.scrollToPosition(0)
                fragment.mRefreshLayout.autoRefresh()
            }
        } else {
            loadRedPoints()
        }
    }

    lateinit var permissionHelper: PermissionHelper

    override fun initView() {
        EventBus.getDefault().register(this)
        // Requires the hosting context to be a `FragmentActivity`; the adapter below requires a
        // `MainActivity` as well, and any other context fails with a cast exception.
        permissionHelper = PermissionHelper(context as FragmentActivity)
        indicator = findViewById(R.id.indicator) as MagicIndicator
        viewPager = findViewById(R.id.main_story_viewpager) as ViewPager
        vRedPoint = findViewById(R.id.v_red_point) as TextView
        followRedPoint = findViewById(R.id.tv_follow_red_point) as TextView
        banner = findViewById(R.id.banner) as Banner<com.galnovo.main.bean.BannerBean, app.ui.list.BannerImageAdapter>
        findViewById(R.id.rl_new_message).setOnClickListener(this)
        findViewById(R.id.main_story_add_icon).setOnClickListener(object : SafeClickListener() {
            override fun onNoDoubleClick(v: View) {
                val permissionDesc = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // All four permissions are requested together on each click; the result goes to
                // `PublishPermissionCallback`, which gets this page.
                permissionHelper.requestPermissions(permissionDesc, PublishPermissionCallback(this@StoryTabsFragment))
            }
        })
        // The top spacer is sized to the device status bar so that the page content starts below
        // it.
        findViewById(R.id.top_status_area).layoutParams.height = ScreenUtils.getStatusBarHeight(context)
        // With only two tabs, a limit of 1 keeps both pages alive while either one is shown.
        viewPager.offscreenPageLimit = 1
        AccountManager.getInstance().getUserBean().isAlAuth
        indicator.visibility = View.VISIBLE
        val commonNavigator = CommonNavigator(context)
        val fragments: MutableList<Fragment> = ArrayList()
        val tabList = ArrayList<Int>()
        // List order sets each tab's `show_type`: 0 for "all", 1 for "follow"; index 1 is the
        // position `onAttentionRefreshEvent` checks.
        tabList.add(R.string.all) //全部
        tabList.add(R.string.follow)
        for (i in tabList.indices) {
            val bundle = Bundle()
            bundle.putInt("show_type", i)
            val fragment: Fragment = MainStoryFragment()
            fragment.setArguments(bundle)
            fragments.add(fragment)
        }
        // With `BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT` only the page on screen reaches RESUMED;
        // the other page is kept at STARTED.
        pagerAdapter = StoryPagerAdapter((context as MainActivity).supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        viewPager.adapter = pagerAdapter
        commonNavigator.adapter = TabTitleAdapter(this, tabList)
        indicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(indicator, viewPager)
        viewPager.addOnPageChangeListener(TabPageChangeListener(this))
        //banner 获取数据
        val httpCallback = BannerHttpCallback(this)
        // Posts "user.findBanner" for the "tweet" placement with the user's uid and token, under
        // the cache key "userfindBanner" that `onDestroy` removes; the response is handled by
        // `BannerHttpCallback`.
        HttpClient.getInstance()
                .noArrayDataPost("user.findBanner", "userfindBanner")
                .params("uid", AccountManager.getInstance().getUid())
                .params("token", AccountManager.getInstance().getToken())
                .params("place", "tweet")
                .execute(httpCallback)
        // Posted as the last step, after the pager, the indicator and the banner request are set
        // up.
        EventBus.getDefault().post(PendingAction())
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Removes the cache entries under these keys, so a new instance of the page requests the
        // badge count and the banner again.
        HttpCacheManager.remove("feedMessageNum")
        HttpCacheManager.remove("userfindBanner")
    }

    /**
     * The first call only ends the first-load phase; every later call refreshes the badges.
     */
    override fun onVisible() {
        if (!firstLoad) {
            //红点 disMiss
            loadRedPoints()
        } else {
            firstLoad = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAttentionRefreshEvent(event: AttentionRefreshEvent) {
        attentionChanged = true
        // If the follow tab (index 1) is on screen, its dot is hidden at once rather than waiting
        // for the next badge refresh.
        if (1 == viewPager.currentItem) {
            followRedPoint.visibility = View.GONE
        }
    }

    /**
     * Registered only on the new-message area, so every click opens the feed notification screen.
     */
    override fun onClick(v: View) {
        val intent = Intent(context, FeedNotificationActivity::class.java)
        context.startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_story_viewholder
    }

    override fun onPrepare() {
        if (!firstLoad) {
            //红点 disMiss
            loadRedPoints()
        }
    }

    /**
     * On a non-zero code nothing changes, and the badges keep their previous state.
     */
    fun loadRedPoints() {
        HttpCacheManager.getFeedMessageNum(object : NoArrayDataHttpCallback() {
            override fun onSuccess(code: Int, msg: String, data: String) {
                if (code == 0) {
                    // `getIntValue` gives 0 when a key is missing, and in that case the matching
                    // badge is hidden.
                    val num = JSON.parseObject(data).getIntValue("num")
                    val likeNum = JSON.parseObject(data).getIntValue("like_num")
                    // Posted with the raw count, including 0, so subscribers can clear their own
                    // counters as well.
                    EventBus.getDefault().post(StoryMessageNumberUpdateEvent(num))
                    if (num > 0) {
                        // Counts above 99 are capped for display: 150 shows as "99+", 7 shows as
                        // "7".
                        val msgNum = if (num > 99) "99+" else num.toString()
                        vRedPoint.text = msgNum
                        if (vRedPoint.visibility != View.VISIBLE) {
                            vRedPoint.visibility = View.VISIBLE
                        }
                    } else {
                        if (vRedPoint.visibility != View.GONE) {
                            vRedPoint.visibility = View.GONE
                        }
                    }
                    if (likeNum > 0) {
                        if (followRedPoint.visibility != View.VISIBLE) {
                            // The attention flag is reset only when the dot changes from hidden to
                            // visible, not when it is already showing.
                            attentionChanged = false
                            followRedPoint.visibility = View.VISIBLE
                        }
                    } else {
                        if (followRedPoint.visibility != View.GONE) {
                            followRedPoint.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }
}
