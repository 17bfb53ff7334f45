/*
 * Shows a list of feeds in a pull-to-refresh RecyclerView, with refresh and load-more handled by
 * listener objects that receive this activity. An EventBus registration made in main() keeps rows
 * in sync. Counter updates patch single rows, and load-more results from the full-screen viewer
 * are matched by infoKey. A publish success marks the list for reload on the next onResume. Media
 * picked for a new post returns through onActivityResult and is forwarded to FeedPublishActivity.
 */
package com.galnovo.main.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.event.FeedPublishSuccessEvent
import com.galnovo.main.R
import com.galnovo.main.adapter.MyFeedsAdapter
import com.galnovo.main.bean.FeedPublishItemData
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.purchase.FeedCache
import permission.ProcessResultUtil
import org.greenrobot.eventbus.EventBus as AppEventBus
import app.event.LoadMoreSuccessEvent
import app.NoDoubleClickListener
import app.callback.MyFeedsPublishPermissionCallback
import callback.MyFeedsAdapterListener
import app.callback.MyFeedsRefreshListener
import app.callback.MyFeedsLoadMoreListener
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList

/**
 * 我的动态列表界面
 */

class MyFeedsActivity : CommonBaseActivity() {

    companion object {

        /**
         * 启动全屏界面
         */
        fun startStoryFullPicture(activity: MyFeedsActivity, position: Int, pictureIndex: Int) {
            // Building a fresh key from serviceName plus the current time gives each full-screen
            // launch its own cache entry. The key is kept so that
            // onReceiveStoryLoadMoreSuccessEvent accepts only results for this launch.
            activity.infoKey = activity.serviceName + System.currentTimeMillis()
            // The feeds themselves are cached under that key; only the key travels in the intent.
            FeedCache.cacheFeeds(activity.infoKey, activity.mAdapter.feeds)
            val intent = Intent(activity, StoryFullPictureAndVideoActivity::class.java)
            intent.putExtra("position", position)
            // Paging state is passed alongside, so the viewer receives the same page, service,
            // more-data flag and loading flag as the list.
            intent.putExtra("page_index", activity.pageIndex)
            intent.putExtra("Service_Name", activity.serviceName)
            intent.putExtra("have_mode", activity.haveMode)
            intent.putExtra("isLoading", activity.loading)
            intent.putExtra("info_key", activity.infoKey)
            intent.putExtra("picture_index", pictureIndex)
            activity.startActivity(intent)
        }

        const val NONE = 0
        @JvmStatic fun getAdapter(activity: MyFeedsActivity) = activity.mAdapter
        @JvmStatic fun getRefreshLayout(activity: MyFeedsActivity) = activity.mRefreshLayout
    }

    lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: MyFeedsAdapter
    private lateinit var mProcessResultUtil: ProcessResultUtil
    var loading: Boolean = false

    lateinit var noDataContainer: View

    /**
     * Starts at 1 and is overwritten by a matching LoadMoreSuccessEvent.
     */
    var pageIndex = 1  //当前页面索引
    var haveMode: Boolean = true
    private var serviceName = "Tweet.my"
    private var infoKey = ""
    /**
     * Set by a publish success event and consumed in onResume, so the reload waits until the
     * activity is back in front.
     */
    private var needsRefresh = false

    override fun getLayoutId(): Int {
        return R.layout.activity_my_feeds
    }

    override fun isStatusBarWhite(): Boolean = true

    override fun isFullScreenPhoto(): Boolean = true

    override fun initNestedContent() {
        super.initNestedContent()
        findViewById<View>(R.id.back_button).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.publish_button).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                mProcessResultUtil.requestPermissions(
                    arrayOf(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO
                    ),
                    MyFeedsPublishPermissionCallback(this@MyFeedsActivity)
                )
            }

        })
        noDataContainer = findViewById(R.id.no_data_container)
        findViewById<View>(R.id.load_failure)
        mProcessResultUtil = ProcessResultUtil(this)
        mRefreshLayout = findViewById(R.id.refreshView)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAdapter = MyFeedsAdapter(this)
        mAdapter.setListener(MyFeedsAdapterListener(this))
        mRecyclerView.adapter = mAdapter
        // 下拉刷新圈的颜色设为黑色
        val ring = (mRefreshLayout.refreshHeader as MaterialHeader)
        // 0xff000000 is opaque black; toInt() turns the Long literal into the negative Int the
        // color API expects.
        ring.setColorSchemeColors(*intArrayOf(0xff000000.toInt()))
        mRefreshLayout.setOnRefreshListener(MyFeedsRefreshListener(this))
        mRefreshLayout.setOnLoadMoreListener(MyFeedsLoadMoreListener(this))
        // Starts the first load through the refresh listener as soon as the views exist.
        mRefreshLayout.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 24 with RESULT_OK is handled. data is then dereferenced with !!, so a
        // null intent would throw.
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            //原图的标志位，根据自己需求使用
            java.lang.String.valueOf(data!!.getBooleanExtra("extra_result_original_enable", false))
            // Uris and path strings are paired by index. The path list must therefore be present
            // and at least as long as the Uri list, or the loop throws.
            val mSelected = data.getParcelableArrayListExtra<Uri>("extra_result_selection")
            val selectedStr = data.getStringArrayListExtra("extra_result_selection_path") //获取图片路径
            if (mSelected != null && mSelected.isNotEmpty() == true) {
                val intent = Intent(mContext, FeedPublishActivity::class.java)
                intent.putExtra("EXTRA_PUBLISH_TYPE", 1)
                val tempList = ArrayList<FeedPublishItemData>(mSelected.size)
                for (i in mSelected.indices) {
                    tempList.add(FeedPublishItemData(mSelected[i], selectedStr!![i]))
                }
                intent.putExtra("EXTRA_SELECTED_PATHS", tempList)
                mContext.startActivity(intent)
            }
        }
    }

    override fun main() {
        super.main()
        // Registered here and unregistered in onDestroy, so the subscriber methods below fire only
        // between these two calls.
        AppEventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        AppEventBus.getDefault().unregister(this)
        // The check keeps onDestroy from throwing if the field was never set.
        if (::mProcessResultUtil.isInitialized) {
            mProcessResultUtil.release()
        }
        super.onDestroy()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedInfoUpdateEvent(e: FeedInfoUpdateEvent) {
        if (isFinishing) {
            return
        }
        var updateIndex = -1
        // Only the first feed with a matching id is updated. If none matches, updateIndex stays -1
        // and no row is refreshed.
        for ((index, feedInfo) in mAdapter.feeds.withIndex()) {
            if (e.feedId == feedInfo.id) {
                updateIndex = index
                feedInfo.like_num = e.likeNum
                feedInfo.review_num = e.commentaryNum
                feedInfo.gift_num = e.giftNum
                feedInfo.is_like = e.isLike
                feedInfo.user.attention = e.follow
                break
            }
        }
        if (updateIndex != -1) {
            // The payload string requests a partial rebind of that one row instead of a full
            // rebind.
            mAdapter.notifyItemChanged(updateIndex, "updateBottomView")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveStoryLoadMoreSuccessEvent(e: LoadMoreSuccessEvent) {
        if (isFinishing) {
            return
        }
        // Only events carrying this activity's latest infoKey count. For those, the whole list is
        // redrawn and pageIndex takes the event's value.
        if (infoKey == e.key) {
            mAdapter.notifyDataSetChanged()
            pageIndex = e.pageIndex
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFeedPublishSuccessEvent(e: FeedPublishSuccessEvent) {
        if (isFinishing) {
            return
        }
        needsRefresh = true
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            // The flag is cleared after one refresh, so several publish events before a resume
            // still cause only one reload.
            mRefreshLayout.autoRefresh()
            needsRefresh = false
        }
    }

}
