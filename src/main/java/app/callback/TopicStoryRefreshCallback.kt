/*
 * Reloads the topic story list from its first page. On code 0 the tweets array replaces the
 * adapter's contents, the footer state is set from the page size and pageIndex goes back to 1.
 * While the activity is open, onFinish ends the refresh animation.
 */
package app.callback

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.TopicStoryActivity
import com.galnovo.main.bean.FeedInfo

class TopicStoryRefreshCallback(val activity: TopicStoryActivity) : NoArrayDataHttpCallback() {

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (activity.isFinishing) {
            return
        }
        if (code == 0) {
            val `object` = JSON.parseObject(info)
            val tweets = `object`.getString("tweets")
            val mList = JSON.parseArray(tweets, FeedInfo::class.java)
            // A null parse result leaves the list as it was. An empty array clears the list and
            // shows the empty-state view.
            if (mList != null) {
                if (mList.isNotEmpty()) {
                    activity.noDataContainer.visibility = View.GONE
                    // 20 is the full-page threshold. With 20 or more items, load-more stays
                    // enabled and the footer is reset; with 19 or fewer, the list is marked as
                    // ended.
                    if (mList.size < 20) {
                        activity.haveMode = false
                        activity.refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        activity.haveMode = true
                        activity.refreshLayout.resetNoMoreData()
                    }
                    val mAdapter = TopicStoryActivity.getStoryAdapter(activity)
                    mAdapter.data.clear()
                    mAdapter.data.addAll(mList)
                    mAdapter.notifyDataSetChanged()
                    // After a refresh pageIndex is 1; TopicStoryMoreCallback raises it by one for
                    // each page it appends.
                    activity.pageIndex = 1
                } else {
                    val mAdapter = TopicStoryActivity.getStoryAdapter(activity)
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                    activity.noDataContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onError() {
        super.onError()
    }

    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            TopicStoryActivity.getRefreshLayout(activity).finishRefresh(true)
        }
    }

}
