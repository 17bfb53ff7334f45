/*
 * Shows a feed list taken from FeedCache by the info_key extra as full-screen pages, one video or
 * picture fragment per item. main reads the intent extras and builds PictureStoryAdapter over that
 * same list object. It jumps to the starting position and checks whether to load more, both at
 * start and on each page change. A page request is posted with a callback that receives this
 * activity, and the matching load-more event then clears isLoading, stores the new page index and
 * refreshes the adapter. Follow and like events patch items in place and redraw only the pages
 * they touched.
 */
package com.galnovo.main.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import report.EventReporter
import api.FeedApi
import app.purchase.FeedCache
import app.callback.StoryMoreDataCallback
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.event.FeedItemLikeUpdateEvent
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.event.StoryMainLoadMoreSuccessEvent
import com.galnovo.common.http.HttpClient
import com.galnovo.main.bean.FeedInfo
import app.config.CommonAppConfig
import org.greenrobot.eventbus.EventBus as AppEventBus
import app.feed.FullPictureFragment
import app.feed.FullVideoFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R
import stats.SpmClickEvent

class StoryFullPictureAndVideoActivity: CommonBaseActivity() {
    /**
     * Set in main and subtracted from the time in onDestroy, giving the stay time in milliseconds.
     */
    private var startTime: Long = 0
    private var pictureIndex: Int = 0
    var feedList: MutableList<FeedInfo>? = null
    lateinit var adapter: PictureStoryAdapter
    /**
     * The request asks for pageIndex + 1 and is overwritten by the page index carried in the
     * matching load-more event; the extra defaults to 1.
     */
    var pageIndex: Int = 1
    /**
     * Used both as the request service and as a filter, so load-more events carrying another
     * service name leave this screen untouched.
     */
    private var serviceName: String = "Tweet.Flow"
    /**
     * Paging gate: while false, loadMoreIfNeeded never posts a request.
     */
    var haveMode = false
    /**
     * Set true just before a request is posted and cleared only in
     * onReceiveStoryLoadMoreSuccessEvent, so at most one request is in flight from this screen at
     * a time.
     */
    var isLoading = false
    private var anchorId: String? = null
    private var isFromUserHome: Boolean = false
    private var isFromFeedTab: Boolean = false
    private var topicName: String? = null
    @JvmField var topicId: String? = null

    /**
     * Key into FeedCache.feeds; an absent extra gives an empty key.
     */
    var infoKey = ""

    override fun getLayoutId(): Int = R.layout.activity_story_full_picture_and_video

    override fun isStatusBarWhite(): Boolean = false

    override fun main() {
        super.main()
        startTime = System.currentTimeMillis()
        AppEventBus.getDefault().register(this)
        pageIndex = intent.getIntExtra("page_index", 1)
        intent.getStringExtra("Service_Name")?.let {
            serviceName = it
        }
        haveMode = intent.getBooleanExtra("have_mode", false)
        isLoading = intent.getBooleanExtra("isLoading", false)
        anchorId = intent.getStringExtra("anchorId")
        isFromUserHome = intent.getBooleanExtra("isFromUserHome", false)
        isFromFeedTab = intent.getBooleanExtra("isFromFeedTab", false)
        topicName = intent.getStringExtra("topicName")
        topicId = intent.getStringExtra("topicId")
        pictureIndex = intent.getIntExtra("picture_index", DEFAULT_INDEX)
        infoKey = intent.getStringExtra("info_key") ?: ""
        // A missing key yields null, which leaves the pager empty and makes every event handler a
        // no-op.
        feedList = FeedCache.feeds[infoKey] as MutableList<FeedInfo>?
        adapter = PictureStoryAdapter(pictureIndex, feedList, this, isFromUserHome)
        val viewpager2 = findViewById<ViewPager2>(R.id.viewpager2)
        viewpager2.adapter = adapter
        // Keeps up to five pages on each side of the current one alive.
        viewpager2.offscreenPageLimit = 5
        val position = intent.getIntExtra("position", DEFAULT_INDEX)
        viewpager2.setCurrentItem(position, false)
        viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                loadMoreIfNeeded(position)
            }
        })
        // setCurrentItem ran before the callback was registered, so the starting position is
        // checked here directly.
        loadMoreIfNeeded(position)
    }

    override fun onDestroy() {
        // The cached list is dropped when the screen finishes so it does not stay in FeedCache.
        if (isFinishing) FeedCache.feeds.remove(infoKey)
        AppEventBus.getDefault().unregister(this)
        // Cancels any pending request tagged getTweetS so its callback does not run after the
        // screen is gone.
        FeedApi.cancel("getTweetS")
        val stayTime = (System.currentTimeMillis() - startTime).toString()
        // User home takes precedence over feed tab when both flags are set.
        val preViousPage = if (isFromUserHome) "anchorStory" else if (isFromFeedTab) "storyPage" else "else"
        val event = SpmClickEvent("01010380101", null).apply {
            biz_action = "ClickSPM"
            data["pre_page"] = preViousPage
            data["stay_time"] = stayTime
        }
        EventReporter.report(event)
        super.onDestroy()
    }

    override fun canSwipeBack(): Boolean = false

    // Requests the next page once fewer than 20 items remain after the current position
    private fun loadMoreIfNeeded(position: Int) {
        feedList?.let {
            // With 30 items, position 12 leaves 18, which is fewer than 20, so a request is
            // posted; position 10 leaves exactly 20, so none is.
            if (it.size - position < 20) {
                if (haveMode && !isLoading) {
                    isLoading = true
                    HttpClient.getInstance()
                        .noArrayDataPost(serviceName, "getTweetS")
                        .params("uid", CommonAppConfig.getInstance().uid)
                        .params("token", CommonAppConfig.getInstance().token)
                        .params("page", pageIndex + 1)
                        .params("size", 20)
                        .params("anchor_id", anchorId)
                        .params("topic", topicId)
                        .params("topicname", topicName)
                        .execute(StoryMoreDataCallback(this))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(e: FollowEvent) {
        if (isFinishing) return
        feedList?.let {
            var findIndex = -1
            it.withIndex().forEach { info ->
                if (e.toUid == info.value.user.id) {
                    if (findIndex != info.index) {
                        findIndex = info.index
                        findIndex.let { index ->
                            it[index].user.attention = e.isAttention
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedInfoUpdateEvent(event: FeedInfoUpdateEvent) {
        if (isFinishing) return
        feedList?.let {
            var findIndex = -1
            for (info in it.withIndex()) {
                if (event.feedId == info.value.id) {
                    findIndex = info.index
                    info.value.apply {
                        like_num = event.likeNum
                        review_num = event.commentaryNum
                        gift_num = event.giftNum
                        is_like = event.isLike
                        user.attention = event.follow
                    }
                    break
                }
            }
            if (-1 != findIndex) {
                adapter.notifyItemChanged(findIndex)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedItemLikeUpdateEvent(event: FeedItemLikeUpdateEvent) {
        if (isFinishing) return
        feedList?.let {
            var findIndex = -1
            for (info in it.withIndex()) {
                if (event.feedId == info.value.id) {
                    findIndex = info.index
                    info.value.apply {
                        like_num = event.likeNum
                        is_like = event.isLike
                    }
                    break
                }
            }
            if (-1 != findIndex) {
                adapter.notifyItemChanged(findIndex)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveStoryLoadMoreSuccessEvent(event: StoryMainLoadMoreSuccessEvent) {
        if (isFinishing) return
        if (serviceName == event.serviceName) {
            isLoading = false
            pageIndex = event.pageIndex
            adapter.notifyDataSetChanged()
        }
    }

    class PictureStoryAdapter(private val pictureIndex: Int,
                              var feedList: List<FeedInfo>?,
                              activity: CommonBaseActivity,
                              private val isFromUserHome: Boolean): FragmentStateAdapter(activity) {

        /**
         * A null list gives zero pages.
         */
        override fun getItemCount(): Int = feedList?.size ?: 0

        override fun createFragment(position: Int): Fragment {
            val item = feedList?.get(position)
            // Only the type "video" gets a video fragment; any other type, or a null item, falls
            // through to a picture fragment.
            if ("video" == item?.type) {
                val fragment = FullVideoFragment()
                Bundle().apply {
                    putParcelable("FEED_INFO_BEAN", item)
                    putBoolean("IS_FROM_USER_HOME", isFromUserHome)
                }.let {
                    fragment.arguments = it
                }
                return fragment
            }

            val fragment = FullPictureFragment()
            Bundle().apply {
                putParcelable("FEED_INFO_BEAN", item)
                putBoolean("IS_FROM_USER_HOME", isFromUserHome)
                // Only picture fragments get the starting picture index, and every picture page
                // receives the same value.
                putInt("Picture_index", pictureIndex)
            }.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    companion object {
        /**
         * Fallback for both the picture_index and position extras.
         */
        internal const val DEFAULT_INDEX = 0
    }
}
