/*
 * Handles a pull-to-refresh of feed notifications. On code zero, while the activity is open, it
 * replaces the adapter's items with the parsed "messages" list, or clears them and shows the
 * no-data view when the list is empty. In both cases it resets page to 1. A non-zero code or an
 * error shows the error view only when the adapter holds nothing, so earlier content stays
 * visible. onFinish ends the refresh animation.
 */
package app.callback

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedNotificationActivity
import com.galnovo.main.bean.FeedNotificationInfo

class FeedNotificationRefreshCallback(val activity: FeedNotificationActivity) :
    NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!activity.isFinishing) {
            if (code == 0) {
                val refreshData: List<FeedNotificationInfo> = JSON.parseArray(
                    JSON.parseObject(data).getString("messages"),
                    FeedNotificationInfo::class.java
                )
                if (refreshData.isNotEmpty()) {
                    activity.mNoDataView.visibility = View.GONE
                    activity.mErrorView.visibility = View.GONE
                    // Unlike the load-more callback, a full page of 20 or more calls
                    // resetNoMoreData, turning loading back on after an earlier short page
                    // disabled it.
                    if (refreshData.size < 20) {
                        FeedNotificationActivity.getRefreshLayout(activity).finishLoadMoreWithNoMoreData()
                    } else {
                        FeedNotificationActivity.getRefreshLayout(activity).resetNoMoreData()
                    }
                    // Clearing before adding makes the refreshed list replace the previous items
                    // rather than extend them.
                    FeedNotificationActivity.getAdapter(activity).items.clear()
                    FeedNotificationActivity.getAdapter(activity).items.addAll(refreshData)
                    FeedNotificationActivity.getAdapter(activity).notifyDataSetChanged()
                    // page restarts at 1 after every successful refresh, and the load-more
                    // callback increments it from there.
                    activity.page = 1
                } else {
                    activity.mNoDataView.visibility = View.VISIBLE
                    activity.mErrorView.visibility = View.GONE
                    FeedNotificationActivity.getRefreshLayout(activity).finishLoadMoreWithNoMoreData()
                    FeedNotificationActivity.getAdapter(activity).items.clear()
                    FeedNotificationActivity.getAdapter(activity).notifyDataSetChanged()
                    activity.page = 1
                }
            } else {
                // The error view appears only when the list is empty, so a failed refresh keeps
                // existing items on screen.
                if (FeedNotificationActivity.getAdapter(activity).items.isEmpty()) {
                    FeedNotificationActivity.showErrorView(activity)
                }
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            FeedNotificationActivity.getRefreshLayout(activity).finishRefresh(true)
        }
    }

    /**
     * Unlike onSuccess and onFinish, this check runs even while the activity is finishing.
     */
    override fun onError() {
        super.onError()
        if (FeedNotificationActivity.getAdapter(activity).items.isEmpty()) {
            FeedNotificationActivity.showErrorView(activity)
        }
    }
}
