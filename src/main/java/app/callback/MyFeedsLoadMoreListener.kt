/*
 * On load-more, marks the feeds activity as loading and requests the page after its pageIndex,
 * handing the reply to MyFeedsLoadMoreCallback; pageIndex itself is left unchanged here.
 */
package app.callback

import com.galnovo.main.activity.MyFeedsActivity
import api.FeedApi

class MyFeedsLoadMoreListener(private val feedsActivity: MyFeedsActivity) : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {

        feedsActivity.loading = true
        val pageIndex = feedsActivity.pageIndex + 1
        FeedApi.getFeedList(
            pageIndex,
            MyFeedsLoadMoreCallback(feedsActivity)
        )
    }
}
