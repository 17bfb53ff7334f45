package app.callback

import com.galnovo.main.activity.MyFeedsActivity
import dd.FeedApi

class MyFeedsRefreshListener(private val feedsActivity: MyFeedsActivity) : ze.c_2 {
    override fun onRefresh(refreshLayout: ve.i_2) {
        // Pull-to-refresh always reloads page 1, whatever pageIndex currently holds.
        FeedApi.getFeedList(
            1,
            MyFeedsRefreshCallback(feedsActivity)
        )
    }
}
