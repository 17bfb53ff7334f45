/*
 * Shows feed notifications in a pull-to-refresh, load-more list and opens a feed's detail screen
 * when a row that carries a feed is tapped. initNestedContent binds the views and adapter,
 * registers the refresh and load-more listeners, and then calls autoRefresh, so the first load
 * runs through the same refresh listener as a manual pull. A refresh always requests INITIAL_INDEX
 * with a FeedNotificationRefreshCallback. A load-more requests page + 1 with a
 * FeedNotificationLoadCallback, and both callbacks receive this activity.
 */
package com.galnovo.main.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.NotificationAdapter
import api.FeedApi
import app.callback.FeedNotificationLoadCallback
import app.callback.FeedNotificationRefreshCallback
import app.NoDoubleClickListener
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.main.bean.FeedNotificationInfo
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import listener.ItemClickListener
import res.R

class FeedNotificationActivity : CommonBaseActivity() {
    companion object {
        const val INITIAL_INDEX = 1

        /**
         * These static accessors forward to the instance, so code that holds only an activity
         * reference can reach its refresh layout and adapter and can switch to the error state.
         */
        fun getRefreshLayout(activity: FeedNotificationActivity): SmartRefreshLayout = activity.refreshLayout
        fun getAdapter(activity: FeedNotificationActivity): NotificationAdapter = activity.adapter
        fun showErrorView(activity: FeedNotificationActivity) = activity.showLoadError()
    }

    private lateinit var noDataView: View
    private lateinit var errorView: View
    val mNoDataView: View get() = noDataView
    val mErrorView: View get() = errorView
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: NotificationAdapter
    /**
     * Starts at INITIAL_INDEX (1), so the first load-more asks for page 2; this file never changes
     * it.
     */
    var page = INITIAL_INDEX

    fun showLoadError() {
        // The empty-state view is hidden first so it never shows at the same time as the error
        // view.
        noDataView.visibility = View.GONE
        errorView.visibility = View.VISIBLE
    }

    override fun initNestedContent() {
        super.initNestedContent()
        findViewById<View>(R.id.back_button).setOnClickListener {
            finish()
        }
        noDataView = findViewById(R.id.no_data_container)
        errorView = findViewById(R.id.load_failure)
        // Tapping the error view retries through autoRefresh rather than calling FeedApi directly,
        // so a retry takes the same path and callback as a pull. refreshLayout is assigned further
        // down, but the lambda reads it only on a tap after setup has finished.
        errorView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                refreshLayout.autoRefresh()
            }
        })
        refreshLayout = findViewById(R.id.refreshView)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = NotificationAdapter(this, object : ItemClickListener<FeedNotificationInfo> {
            override fun onItemClick(any: FeedNotificationInfo?, position: Int) {
                val data = any as FeedNotificationInfo
                val feedInfo = data.feedInfo
                // Rows without feedInfo ignore the tap.
                if (feedInfo != null) {
                    val intent = Intent(this@FeedNotificationActivity, FeedDetailActivity::class.java)
                    intent.putExtra("BUNDLE_FEED_INFO", feedInfo)
                    startActivity(intent)
                }
            }
        })
        recyclerView.adapter = adapter
        (refreshLayout.refreshHeader as MaterialHeader).setColorSchemeColors(0xFF000000.toInt())
        // Every refresh restarts from the first page, whatever page currently holds.
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            FeedApi.loadNotifications(INITIAL_INDEX, FeedNotificationRefreshCallback(this))
        })
        // For example, with page at 3 a load-more requests page 4.
        refreshLayout.setOnLoadMoreListener { FeedApi.loadNotifications(page + 1, FeedNotificationLoadCallback(this)) }
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_feed_notification

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun isStatusBarWhite(): Boolean {
        return true
    }
}
