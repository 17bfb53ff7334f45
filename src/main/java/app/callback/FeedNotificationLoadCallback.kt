/*
 * Handles a load-more page of feed notifications. On code zero, while the activity is open, it
 * parses the "messages" array, appends a non-empty result to the adapter and advances the
 * activity's page. A page with fewer than 20 items, or an empty one, marks the refresh layout as
 * having no more data. onFinish ends the load-more animation unless the activity is finishing.
 */
package app.callback

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedNotificationActivity
import com.galnovo.main.bean.FeedNotificationInfo

class FeedNotificationLoadCallback(val activity: FeedNotificationActivity) :
    NoArrayDataHttpCallback() {

    public override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!activity.isFinishing) {
            if (code == 0) {
                val refreshData: List<FeedNotificationInfo> = JSON.parseArray(
                    JSON.parseObject(data).getString("messages"),
                    FeedNotificationInfo::class.java
                )
                if (refreshData.isNotEmpty()) {
                    activity.mNoDataView.visibility = View.GONE
                    activity.mErrorView.visibility = View.GONE
                    // A page of 20 counts as full: 12 items are appended but further loading is
                    // turned off, while 20 items leave it on.
                    if (refreshData.size < 20) {
                        FeedNotificationActivity.getRefreshLayout(activity).finishLoadMoreWithNoMoreData()
                    }
                    FeedNotificationActivity.getAdapter(activity).items.addAll(refreshData)
                    FeedNotificationActivity.getAdapter(activity).notifyDataSetChanged()
                    // page is incremented only after a non-empty page, so empty or failed loads
                    // leave it unchanged.
                    activity.page++
                } else {
                    FeedNotificationActivity.getRefreshLayout(activity).finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            FeedNotificationActivity.getRefreshLayout(activity).finishLoadMore()
        }
    }
}
