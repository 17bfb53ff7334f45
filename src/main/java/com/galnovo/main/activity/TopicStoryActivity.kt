/*
 * Shows a paged list of feed posts for one topic, taken from the launching intent's topicName and
 * topicId, and keeps their rows current. main() connects a MainStoryItemAdapter to a
 * SmartRefreshLayout: pull-to-refresh asks FeedApi for page 1, and load-more asks for pageIndex +
 * 1, each with a callback object that is given this activity. EventBus events posted elsewhere
 * update the follow, like and count fields of matching feeds and redraw only those rows;
 * registration in main() is paired with unregistration in onDestroy(). Row taps go through
 * TopicStoryItemListener, which opens the detail page, the user's home page, a full-screen picture
 * viewer or a report dialog. The viewer gets the feeds cached under infoKey, and only a
 * LoadMoreSuccessEvent carrying that same key refreshes this list.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.FeedApi
import org.greenrobot.eventbus.EventBus
import app.callback.TopicReportCallback
import app.callback.TopicStoryMoreCallback
import app.callback.TopicStoryOptionsCallback
import app.callback.TopicStoryRefreshCallback
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.ReportOptionsBeanV2
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.event.FeedItemLikeUpdateEvent
import com.galnovo.common.event.FollowEvent
import com.galnovo.common.event.StoryRefreshEvent
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.utils.DialogUitl
import com.galnovo.main.R
import com.galnovo.main.adapter.MainStoryItemAdapter
import com.galnovo.main.bean.FeedInfo
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.config.CommonAppConfig
import app.dialog.ReportDialog
import app.purchase.FeedCache
import app.event.LoadMoreSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.AppRouter
import stats.AnalyticsEvent as FollowStatEvent
import stats.SpmClickEvent as SpmEvent
import stats.SpmClickEvent as StatEvent
import report.EventReporter

class TopicStoryActivity : CommonBaseActivity() {

    /**
     * Public lateinit views are valid only after main() has assigned them.
     */
    lateinit var noDataContainer: View
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MainStoryItemAdapter
    /**
     * Kept on the activity so a tap made while the dialog is still added reuses it rather than
     * stacking a second one.
     */
    @JvmField var reportDialog: ReportDialog? = null
    /**
     * Set once the options request is sent, so getReportOptions() asks the server at most once
     * while this stays true.
     */
    @JvmField var reportOptionsRequested = false
    private var topicName:String? = null
    private var topicId:String? = null
    /**
     * Passed to the viewer as Service_Name and used as the prefix of every infoKey.
     */
    private var serviceName:String = "Tweet.topicList"
    /**
     * Paging state handed to the viewer. pageIndex is the last loaded page; it changes only when a
     * matching LoadMoreSuccessEvent arrives.
     */
    var haveMode = true
    var loading = false
    var pageIndex = 1
    /**
     * Empty until a picture is opened. Each opening builds "Tweet.topicList" followed by the
     * current millisecond time, so events from a viewer opened earlier no longer match.
     */
    private var infoKey = ""

    /**
     * The order matters: topicId and topicName must be read, and adapter and refreshLayout
     * assigned, before autoRefresh() fires the refresh listener that uses them.
     */
    override fun main() {
        super.main()
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener{
            finish()
        }
        topicName = intent.getStringExtra("topicName")
        topicId = intent.getStringExtra("topicId")
        // Reports a page-show stat tagged with the topic id, or with an empty string when the
        // intent had no id.
        val showEvent: SpmEvent = StatEvent("01010370000", null)
        showEvent.biz_action = "ShowSPM"
        showEvent.data.put("topic_id", topicId ?: "")
        EventReporter.report(showEvent)
        val userTopicNameView = findViewById<TextView>(R.id.tv_topic)
        userTopicNameView.text = topicName
        noDataContainer = findViewById(R.id.no_data_container)
        findViewById<View>(R.id.load_failure)
        refreshLayout = findViewById(R.id.refreshView)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MainStoryItemAdapter(this)
        adapter.setListener(TopicStoryItemListener(this))
        recyclerView.adapter = adapter


        //刷新列表
        val header = refreshLayout.refreshHeader as MaterialHeader
        //设置下拉刷新箭头颜色
        header.setColorSchemeColors(Color.BLACK)
        // Refresh always asks for page 1 and first posts StoryRefreshEvent(false) to other
        // subscribers; TopicStoryRefreshCallback handles the response.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            EventBus.getDefault().post(StoryRefreshEvent(false))
            FeedApi.requestTopicFeeds(topicId, topicName, 1, TopicStoryRefreshCallback(this))
        })
        // Marks loading and asks for the page after pageIndex; pageIndex itself is not advanced
        // here.
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            loading = true

            FeedApi.requestTopicFeeds(topicId, topicName, pageIndex + 1, TopicStoryMoreCallback(this))
        })
        // Starts the first load through the refresh listener above.
        refreshLayout.autoRefresh()


    }

    /**
     * Does not stop at the first match. Every feed by the followed user gets the new attention
     * state, and its row is notified with the updateBottomView payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onFollowEvent(e: FollowEvent) {
        // A finishing screen that is still registered ignores events.
        if (isFinishing) {
            return
        }
        val size: Int = adapter.feeds.size
        var i = 0
        var currentPosition: Int = -1
        while (i < size) {
            val u: FeedInfo = adapter.feeds[i]
            if (e.toUid == u.user.id && currentPosition != i) {
                currentPosition = i
                // 更新关注状态
                u.user.attention = e.isAttention
                adapter.notifyItemChanged(currentPosition, "updateBottomView")
            }
            i++
        }
    }

    /**
     * Copies the counts, like state and follow state onto the first feed with the event's id, then
     * redraws only that row; when nothing matches, nothing is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceiveFeedInfoUpdateEvent(event: FeedInfoUpdateEvent) {
        if (isFinishing) {
            return
        }
        val size: Int = adapter.feeds.size
        var i = 0
        var currentPosition: Int = -1
        while (i < size) {
            val u: FeedInfo = adapter.feeds[i]
            if (event.feedId == u.id) {
                currentPosition = i
                u.like_num = event.likeNum
                u.review_num = event.commentaryNum
                u.gift_num = event.giftNum
                u.is_like = event.isLike
                u.user.attention = event.follow
                break
            }
            i++
        }
        if (-1 != currentPosition) {
            adapter.notifyItemChanged(currentPosition, "updateBottomView")
        }
    }

    /**
     * Uses the same search as above, but changes only the like count and the like flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceiveFeedItemLikeUpdateEvent(event: FeedItemLikeUpdateEvent) {
        if (isFinishing) {
            return
        }
        val size: Int = adapter.feeds.size
        var i = 0
        var currentPosition: Int = -1
        while (i < size) {
            val u: FeedInfo = adapter.feeds[i]
            if (event.feedId == u.id) {
                currentPosition = i
                u.like_num = event.likeNum
                u.is_like = event.isLike
                break
            }
            i++
        }
        if (-1 != currentPosition) {
            adapter.notifyItemChanged(currentPosition, "updateBottomView")
        }
    }

    /**
     * The key check ignores events from viewers opened under an earlier infoKey. On a match the
     * whole list is redrawn, and pageIndex takes the event's page so the next load-more continues
     * from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceiveStoryLoadMoreSuccessEvent(event: LoadMoreSuccessEvent) {
        if (isFinishing || infoKey != event.key) {
            return
        }
        this.adapter.notifyDataSetChanged()
        pageIndex =  event.pageIndex
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic_story
    }



    /**
     * Holds the activity so its handlers can start screens and reach fields such as reportDialog.
     */
    private class TopicStoryItemListener(activity: TopicStoryActivity) : MainStoryItemAdapter.Listener() {
        private var activity: TopicStoryActivity


        init {
            this.activity = activity
        }

        /**
         * Opens the detail screen with the tapped FeedInfo passed as the BUNDLE_FEED_INFO extra.
         */
        override fun onDetailClick(info: FeedInfo, position: Int) {
            val intent = Intent(activity, FeedDetailActivity::class.java)
            intent.putExtra("BUNDLE_FEED_INFO", info)
            activity.startActivity(intent)
        }

        /**
         * Reports a stat with the user id, the feed id and 1, then opens the author's home page
         * when a user id is present.
         */
        override fun onAvatarClick(info: FeedInfo, position: Int) {
            EventReporter.report(FollowStatEvent(info.user.id, info.id, 1))
            if (info?.user != null) {
                val uid = info.user?.id
                if (uid != null) {
                    AppRouter.openUserHome(uid, false, "TopicStoryActivity")
                }
            }
        }

        /**
         * Only sends a click stat naming the like button and the tweet id; nothing here changes
         * the like state.
         */
        override fun onLikeClick(info: FeedInfo, position: Int) {
            val clickEvent: SpmEvent = StatEvent("01010370304", null)
            clickEvent.biz_action = "ClickSPM"
            clickEvent.data.put("button_name", "like")
            clickEvent.data.put("tweet_id", info.id ?: "")
            EventReporter.report(clickEvent)
        }

        override fun onCommentClick(info: FeedInfo, position: Int) {
        }


        /**
         * Shows a list whose only entry is the report item; the choice goes to
         * ReportDialogListener along with the tapped feed.
         */
        override fun onMoreClick(info: FeedInfo, position: Int) {
            DialogUitl.showStringArrayDialog(
                this.activity, arrayOf(
                    R.string.report
                ), true, ReportDialogListener(this, info)
            )
        }

        /**
         * A tap on the picture area opens the viewer with INITIAL_INDEX, 0, as the third argument.
         */
        override fun onPictureClick(info: FeedInfo, position: Int) {
            startFullPictureActivity(activity, position, INITIAL_INDEX);
        }

        override fun onPictureItemClick(info: FeedInfo, position: Int, pictureIndex: Int) {
            startFullPictureActivity(activity, pictureIndex, position)
        }

        /**
         * Carries the tapped feed from the option list into the report dialog.
         */
        private class ReportDialogListener(itemListener : TopicStoryItemListener, info : FeedInfo) : DialogUitl.ItemClickListener {
            private var itemListener : TopicStoryItemListener?
            private var info : FeedInfo
            override fun onItemClick(text: String?, tag: Int) {
                if (tag == R.string.report) {
                    // A new dialog is made for each report while none is showing, so its submit
                    // callback reports the feed whose more button was tapped.
                    if (itemListener!!.activity.reportDialog?.isAdded != true) {
                        itemListener!!.activity.reportDialog = ReportDialog.newInstance(ReportSubmitCallback( this))
                    }
                    // The == false test skips showing both when the dialog is already added and
                    // when reportDialog is null.
                    if (itemListener!!.activity.reportDialog?.isAdded == false) {
                        val manager = itemListener!!.activity.supportFragmentManager
                        if (manager != null) {
                            itemListener!!.activity.reportDialog?.show(manager, "ReportFeedDialog")
                        }
                    }
                }
            }

            /**
             * Reads info from the enclosing listener because it is an inner class; it reaches the
             * activity through dialogListener.
             */
            private inner class ReportSubmitCallback(dialogListener : ReportDialogListener) : ReportDialog.ActionListener {
                private var dialogListener : ReportDialogListener?
                init {
                    this.dialogListener  = dialogListener
                }

                override fun onOptionSelected(selectedOption: ReportOptionsBeanV2.ReportOption) {
                    // Submits a report of type 6 against the feed's author, with a body naming the
                    // feed id, for example {"feedId":"42"}; TopicReportCallback receives the
                    // result.
                    CommonHttpUtil.reportSubmitV2(info.user.id, 6, "{\"feedId\":\"" + info.id + "\"}", selectedOption.id, TopicReportCallback(dialogListener!!.itemListener!!.activity))
                }

                override fun getReportOptions(): ReportOptionsBeanV2? {
                    val options = CommonAppConfig.getInstance().getReportOptions(6)
                    // Cached options are used unless their list is known to be empty
                    if(options != null && options.options?.isEmpty() != true){
                        return options
                    }
                    // When the options are missing or empty, one request for type 6 options is
                    // sent and the flag is set. This call still returns the missing or empty
                    // cached value.
                    if (!dialogListener!!.itemListener!!.activity.reportOptionsRequested) {
                        CommonHttpUtil.getReportOptionsV2(6, TopicStoryOptionsCallback(this.dialogListener!!.itemListener!!.activity))
                        dialogListener!!.itemListener!!.activity.reportOptionsRequested = true
                    }
                    return options
                }
            }

            init {
                this.itemListener  = itemListener
                this.info = info
            }
        }
    }

    companion object {

        private val INITIAL_INDEX = 0

        /**
         * Makes a fresh infoKey and caches the current feed list under it. That key is passed to
         * the viewer with the paging state and the topic, so the viewer can keep paging the same
         * topic. Because the key is replaced on every call, only the viewer opened last can update
         * this list through LoadMoreSuccessEvent.
         */
        @JvmStatic
        private fun startFullPictureActivity(activity: TopicStoryActivity, position:Int, pictureIndex : Int) {
            activity.infoKey = activity.serviceName + System.currentTimeMillis()
            FeedCache.cacheFeeds(activity.infoKey, activity.adapter.feeds)
            val intent = Intent(activity, StoryFullPictureAndVideoActivity::class.java)
            intent.putExtra("position", position)
            intent.putExtra("page_index", activity.pageIndex)
            intent.putExtra("Service_Name", activity.serviceName)
            intent.putExtra("have_mode", activity.haveMode)
            intent.putExtra("isLoading", activity.loading)
            intent.putExtra("topicName", activity.topicName)
            intent.putExtra("topicId", activity.topicId)
            intent.putExtra("info_key", activity.infoKey)
            intent.putExtra("picture_index", pictureIndex)
            activity.startActivity(intent)
        }

        /**
         * Static accessors that give the adapter and the refresh layout of a given activity to
         * code outside the class.
         */
        @JvmStatic
        fun getStoryAdapter(activity: TopicStoryActivity) : MainStoryItemAdapter {
            return activity.adapter
        }

        @JvmStatic
        fun getRefreshLayout(activity: TopicStoryActivity) : SmartRefreshLayout {
            return activity.refreshLayout
        }
    }

    /**
     * Unregisters before super so no handler runs on a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs when an existing instance receives a new intent. The refresh listener reads topicId and
     * topicName, so they must be replaced before autoRefresh() is called.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance shows the new intent's topic, from the top, reloaded.
        topicName = intent?.getStringExtra("topicName")
        topicId = intent?.getStringExtra("topicId")
        findViewById<TextView>(R.id.tv_topic).text = topicName
        recyclerView.scrollToPosition(0)
        refreshLayout.autoRefresh()
    }

}
