/*
 * Appends the next page of the user's feeds in MyFeedsActivity after a load-more request.
 * onSuccess parses the tweets array, appends it to the adapter and advances pageIndex. onFinish
 * clears the loading flag and ends the load-more animation unless the activity is finishing.
 */
package app.callback

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MyFeedsActivity
import com.galnovo.main.bean.FeedInfo

/** 我的动态列表：加载更多的请求回调。 */
class MyFeedsLoadMoreCallback(
    private val activity: MyFeedsActivity
) : NoArrayDataHttpCallback() {
    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            activity.loading = false
            MyFeedsActivity.getRefreshLayout(activity).finishLoadMore()
        }
    }

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (activity.isFinishing || code != 0) return
        val json = JSON.parseObject(data)
        val list = JSON.parseArray(json.getString("tweets"), FeedInfo::class.java)
        if (list.isNotEmpty()) {
            activity.noDataContainer.setVisibility(View.GONE)
            // 不足一页说明没有更多数据
            if (list.size < 20) {
                // A page under 20 items, e.g. 7, is the last one. haveMode goes false and
                // load-more is disabled, but those 7 items are still appended.
                activity.haveMode = false
                activity.mRefreshLayout.finishLoadMoreWithNoMoreData()
            }
            MyFeedsActivity.getAdapter(activity).feeds.addAll(list)
            MyFeedsActivity.getAdapter(activity).notifyDataSetChanged()
            // Only a non-empty page advances pageIndex; an empty page leaves it unchanged.
            activity.pageIndex++
        } else {
            MyFeedsActivity.getRefreshLayout(activity).finishLoadMoreWithNoMoreData()
        }
    }
}
