/*
 * Replaces the contents of MyFeedsActivity's feed list after a pull-to-refresh. A non-empty tweets
 * array becomes the whole adapter list, and its size decides whether load-more stays enabled. An
 * empty array shows the no-data view instead. Either way pageIndex returns to 1, which the
 * load-more callback then advances. onFinish ends the refresh animation unless the activity is
 * finishing.
 */
package app.callback

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.MyFeedsActivity
import com.galnovo.main.bean.FeedInfo

/** 我的动态列表：下拉刷新的请求回调。 */
class MyFeedsRefreshCallback(
    private val activity: MyFeedsActivity
) : NoArrayDataHttpCallback() {
        
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (activity.isFinishing || code != 0) return
        
        val json = JSON.parseObject(data)
        val list = JSON.parseArray(json.getString("tweets"), FeedInfo::class.java)
        
        if (list.isNotEmpty()) {
            activity.noDataContainer.setVisibility(View.GONE)
            
            // 不足一页说明没有更多数据
            if (list.size < 20) {
                // Fewer than 20 items means there is no further page.
                activity.haveMode = false
                activity.mRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                activity.haveMode = true
                // A full page of 20 or more turns load-more back on and clears any earlier
                // no-more-data state.
                activity.mRefreshLayout.resetNoMoreData()
            }
            
            // Clearing before addAll makes the refreshed page replace the old list rather than
            // extend it.
            MyFeedsActivity.getAdapter(activity).feeds.clear()
            MyFeedsActivity.getAdapter(activity).feeds.addAll(list)
            MyFeedsActivity.getAdapter(activity).notifyDataSetChanged()
            activity.pageIndex = 1
        } else {
            // An empty result clears the adapter items and resets paging.
            activity.noDataContainer.setVisibility(View.VISIBLE)
            activity.haveMode = false
            activity.mRefreshLayout.finishLoadMoreWithNoMoreData()
            MyFeedsActivity.getAdapter(activity).feeds.clear()
            MyFeedsActivity.getAdapter(activity).notifyDataSetChanged()
            activity.pageIndex = 1
        }
    }

    override fun onError() {
        super.onError()
    }

    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            // Passing true ends the refresh as successful, even after a failed request.
            MyFeedsActivity.getRefreshLayout(activity).finishRefresh(true)
        }
    }
}
