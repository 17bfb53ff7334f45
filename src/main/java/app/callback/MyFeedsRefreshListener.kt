/*
 * On pull-to-refresh, requests page 1 of the feed list and hands the reply to
 * MyFeedsRefreshCallback.
 */
package app.callback

import com.galnovo.main.activity.MyFeedsActivity
import api.FeedApi

class MyFeedsRefreshListener(private val feedsActivity: MyFeedsActivity) : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        FeedApi.getFeedList(
            1,
            MyFeedsRefreshCallback(feedsActivity)
        )
    }
}
