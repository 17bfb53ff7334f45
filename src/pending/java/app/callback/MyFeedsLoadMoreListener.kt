package app.callback

import com.galnovo.main.activity.MyFeedsActivity
import dd.FeedApi

class MyFeedsLoadMoreListener(private val feedsActivity: MyFeedsActivity) : ze.b_2 {
    override fun onLoadMore(refreshLayout: ve.i_2) {

        feedsActivity.loading = true
        // Requests the next page. pageIndex itself is not advanced here.
        val pageIndex = feedsActivity.pageIndex + 1
        FeedApi.getFeedList(
            pageIndex,
            MyFeedsLoadMoreCallback(feedsActivity)
        )
    }
}
