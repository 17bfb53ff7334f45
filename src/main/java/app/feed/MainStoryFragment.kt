/*
 * Shows a vertical list of story feeds with pull-to-refresh and load-more, and picks the following
 * feed or the general feed from the "show_type" argument. Refresh always asks for page 1, and
 * load-more asks for the page after pageIndex; both hand the fragment to callback objects.
 * EventBus subscribers keep the shown items in step with follow, feed-info and like changes made
 * elsewhere. They patch the matching FeedInfo in place and notify with the "updateBottomView"
 * payload. Opening a picture caches the feed list under a fresh key for the full-screen viewer.
 * When that viewer reports a load-more under the same key, this list is redrawn and takes on the
 * viewer's page index.
 */
package app.feed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppRouter
import api.FeedApi
import app.config.CommonAppConfig
import app.dialog.ReportDialog
import app.event.LoadMoreSuccessEvent
import app.purchase.FeedCache
import report.EventReporter
import stats.PageStatEvent
import app.res2.R
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.event.FeedItemLikeUpdateEvent
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.event.StoryRefreshEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.activity.StoryFullPictureAndVideoActivity
import com.galnovo.main.adapter.MainStoryItemAdapter
import com.galnovo.main.bean.FeedInfo
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainStoryFragment : BaseLazyFragment() {

    lateinit var noDataView: View
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MainStoryItemAdapter
    /**
     * Set to true when a load-more request starts; the value is handed to the full-screen viewer.
     */
    var isLoading = false
    @JvmField var reportFragment: ReportDialog? = null
    /**
     * Ensures the report options are fetched from the server at most once for this fragment
     * instance.
     */
    @JvmField var reportRequested = false
    /**
     * In this code, pageIndex changes only when the full-screen viewer reports a load-more.
     */
    var pageIndex = 1
    var serviceName = "Tweet.Flow"
    var haveMode = true
    /**
     * Empty until a picture is first opened; it then holds the key of the most recently opened
     * viewer.
     */
    private var infoKey = ""

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The fragment is unregistered in onDestroyView, so each view lifetime has exactly one
        // registration; EventBus throws if the same subscriber registers twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        super.onViewCreated(view, bundle)
        val arguments = arguments
        // With no arguments this picks "Tweet.Attention". With arguments but no "show_type" key,
        // the default 0 picks "Tweet.Flow".
        serviceName = if (arguments != null && arguments.getInt("show_type", 0) == 0) {
            "Tweet.Flow"
        } else {
            "Tweet.Attention"
        }
        noDataView = view.findViewById(R.id.no_data_container)
        view.findViewById<View>(R.id.load_failure)
        refreshLayout = view.findViewById(R.id.refreshView)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // context!! throws if the fragment is not attached at this point.
        adapter = MainStoryItemAdapter(context!!)
        adapter.setListener(StoryItemListener())
        recyclerView.adapter = adapter
        val refreshHeader = refreshLayout.refreshHeader as MaterialHeader
        // -0x1000000 is the ARGB int 0xFF000000, which is opaque black.
        refreshHeader.setColorSchemeColors(-0x1000000)
        // setColorSchemeColors also starts the spinner at colour index 0
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                // Announces the refresh to other subscribers before the page-1 request goes out.
                org.greenrobot.eventbus.EventBus.getDefault().post(StoryRefreshEvent(false))
                FeedApi.requestFeeds(serviceName, 1, RefreshCallback(this@MainStoryFragment))
            }
        })
        refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                isLoading = true
                FeedApi.requestFeeds(serviceName, pageIndex + 1, LoadMoreCallback(this@MainStoryFragment))
            }
        })
        // autoRefresh runs the refresh listener above, so the first page is requested as soon as
        // the view is built.
        refreshLayout.autoRefresh()
    }


    override fun getLayoutId(): Int {
        return R.layout.story_fragment_layout
    }

    override fun initView(view: View?) {

    }

    override fun lazyLoad() {
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowEvent(e: FollowEvent) {
        val act = activity
        if (act == null || act.isFinishing) {
            return
        }
        var targetPosition = -1
        // The loop does not break, so every feed by that user gets the new follow state.
        // targetPosition ends at the last match.
        for ((index, info) in adapter.feeds.withIndex()) {
            if (e.toUid == info.user.id) {
                if (targetPosition != index) {
                    targetPosition = index
                    info.user.attention = e.isAttention
                    adapter.notifyItemChanged(targetPosition, "updateBottomView")
                }
            }
        }

        // If no shown feed belongs to that user, a new follow on the following tab refreshes the
        // list so the user's stories can appear.
        if (-1 == targetPosition) {
            if (serviceName == "Tweet.Attention" && e.isAttention == 1) {
                refreshLayout.autoRefresh()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedInfoUpdateEvent(event: FeedInfoUpdateEvent) {
        val act = activity
        if (act == null || act.isFinishing) {
            return
        }
        var targetPosition = -1
        // Only the first feed with the matching id is patched, because the loop breaks there.
        for ((index, info) in adapter.feeds.withIndex()) {
            if (event.feedId == info.id) {
                targetPosition = index
                info.like_num = event.likeNum
                info.review_num = event.commentaryNum
                info.gift_num = event.giftNum
                info.is_like = event.isLike
                info.user.attention = event.follow
                break
            }
        }
        if (-1 != targetPosition) {
            adapter.notifyItemChanged(targetPosition, "updateBottomView")
        } else {
            // A refresh happens only when the following tab is still empty and the event is a
            // follow.
            if (serviceName == "Tweet.Attention"
                && adapter.feeds.size == 0
                && event.follow == 1) {
                refreshLayout.autoRefresh()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedItemLikeUpdateEvent(event: FeedItemLikeUpdateEvent) {
        val act = activity
        if (act == null || act.isFinishing) {
            return
        }
        var targetPosition = -1
        // Only the like count and like state change here; the other counters are left as they
        // were.
        for ((index, info) in adapter.feeds.withIndex()) {
            if (event.feedId == info.id) {
                targetPosition = index
                info.like_num = event.likeNum
                info.is_like = event.isLike
                break
            }
        }
        if (-1 != targetPosition) {
            adapter.notifyItemChanged(targetPosition, "updateBottomView")
        }
    }

    /**
     * 观看动态大图加载更多成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveStoryLoadMoreSuccessEvent(event: LoadMoreSuccessEvent) {
        val act = activity
        if (act == null || act.isFinishing) {
            return
        }
        // A different key means the event came from a viewer that was not opened most recently
        // from this fragment, so it is ignored.
        if (infoKey == event.key) {
            adapter.notifyDataSetChanged()
            // Taking the viewer's page means the next load-more here continues after the pages the
            // viewer already fetched.
            pageIndex = event.pageIndex
        }
    }

    private inner class StoryItemListener : MainStoryItemAdapter.Listener() {
        override fun onPictureClick(info: FeedInfo, position: Int) {
            // A click on the picture area opens the viewer at the first picture, index 0.
            startFullPicture(position, 0)
        }

        override fun onPictureItemClick(info: FeedInfo, pictureIndex: Int, position: Int) {
            startFullPicture(position, pictureIndex)
        }

        override fun onMoreClick(info: FeedInfo, position: Int) {
            // The dialog has a single item, report, which StoryMoreDialogListener handles for this
            // feed.
            DialogUitl.showStringArrayDialog(this@MainStoryFragment.context, arrayOf(R.string.report), true, StoryMoreDialogListener(info))
        }

        override fun onAvatarClick(info: FeedInfo, position: Int) {
            // The stat event is sent before the null check on the user, so it is reported even
            // when no profile opens.
            val le = PageStatEvent(info.user.id, info.id, 1)
            EventReporter.report(le)
            info.user?.let {
                val toUid = it.id
                // The profile opens only when the author's id is non-null.
                if (toUid != null) AppRouter.openUserHome(toUid, false, "MainStoryFragment")
            }
        }

        override fun onShareClick(info: FeedInfo, position: Int) {

        }

        override fun onLikeClick(info: FeedInfo, position: Int) {

        }

        override fun onDetailClick(info: FeedInfo, position: Int) {
            val i = Intent(this@MainStoryFragment.activity, FeedDetailActivity::class.java)
            i.putExtra("BUNDLE_FEED_INFO", info)
            startActivity(i)
        }

        fun startFullPicture(position: Int, pictureIndex: Int) {
            // Adding the current time makes the key new for each opening, so only events from the
            // latest viewer match infoKey.
            infoKey = serviceName + System.currentTimeMillis()
            // The viewer gets the list through FeedCache under this key rather than through the
            // Intent.
            FeedCache.cacheFeeds(infoKey, this@MainStoryFragment.adapter.feeds)
            val i = Intent(this@MainStoryFragment.activity, StoryFullPictureAndVideoActivity::class.java)
            i.putExtra("position", position)
            i.putExtra("page_index", pageIndex)
            i.putExtra("Service_Name", serviceName)
            i.putExtra("have_mode", haveMode)
            // Tells the viewer whether a load-more was started here, together with the page index
            // above.
            i.putExtra("isLoading", isLoading)
            i.putExtra("info_key", infoKey)
            i.putExtra("isFromFeedTab", true)
            i.putExtra("picture_index", pictureIndex)
            startActivity(i)
        }


        /**
         * Holds the feed whose more button was tapped, so the report is about that feed.
         */
        private inner class StoryMoreDialogListener(private val info: FeedInfo) : DialogUitl.ItemClickListener {
            override fun onItemClick(text: String?, itemId: Int) {
                when (itemId) {
                    R.string.report -> {
                        // A new dialog is made for each report while none is showing, so it reports
                        // this story. The isAdded check stops it being shown again while attached.
                        if (reportFragment?.isAdded != true) {
                            reportFragment = ReportDialog.newInstance(
                                ReportOptionsCallback())
                        }
                        reportFragment?.let {
                            if (!it.isAdded) {
                                val fm = this@MainStoryFragment.fragmentManager
                                // The dialog is shown only when the fragment still has a fragment
                                // manager.
                                if (fm != null) reportFragment?.show(fm, "ReportFeedDialog")
                            }
                        }
                    }
                }
            }

            private inner class ReportOptionsCallback : ReportDialog.ActionListener {
                override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                    // The report content is a small JSON object that carries only the feed id.
                    val content = "{\"feedId\":\"${info.id}\"}"
                    // The author's id is sent with the same type code 6 that is used to look up
                    // the options below.
                    CommonHttpUtil.reportSubmitV2(info.user.id, 6, content, selectedOption.id, SecondReportResultCallback(this@MainStoryFragment))
                }
                override fun getReportOptions(): ReportOptionsBeanV2? {
                    val reportOptions = CommonAppConfig.getInstance().getReportOptions(6)
                    // A fetch is started when the config has no options for type 6 or has an empty
                    // list.
                    if (null == reportOptions || null != reportOptions.options && reportOptions.options.isEmpty()) {
                        if (!reportRequested) {
                            CommonHttpUtil.getReportOptionsV2(6, SecondReportOptionsCallback(this@MainStoryFragment))
                            // reportRequested is never reset in this code, so a failed fetch is
                            // not retried while this fragment exists.
                            reportRequested = true
                        }
                    }
                    // The current value is returned at once, even while a fetch is pending, so it
                    // can be null or empty.
                    return reportOptions
                }
            }
        }

    }

    // The Moments tab pages and their request callbacks read the views under these names.
    val mNoDataView: View get() = noDataView
    val mRefreshLayout: SmartRefreshLayout get() = refreshLayout
    val mRecyclerView: RecyclerView get() = recyclerView

    companion object {
        const val REPORT_REASON = 0
        /**
         * Static accessors let Java code reach the adapter and the refresh layout of a given
         * fragment.
         */
        @JvmStatic fun getAdapter(fragment: MainStoryFragment) = fragment.adapter
        @JvmStatic fun getRefreshLayout(fragment: MainStoryFragment) = fragment.refreshLayout
    }
}
