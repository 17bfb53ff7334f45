/*
 * Appends the next page of topic stories. On code 0 the reply's tweets array is parsed into
 * FeedInfo items and added to the end of the story adapter. While the activity is open, onFinish
 * clears loading and ends the load-more animation.
 */
package app.callback

import android.view.View
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.TopicStoryActivity
import com.galnovo.main.bean.FeedInfo

class TopicStoryMoreCallback(val activity: TopicStoryActivity) : NoArrayDataHttpCallback() {

    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            activity.loading = false
            TopicStoryActivity.getRefreshLayout(activity).finishLoadMore()
        }

    }

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (activity.isFinishing) {
            return
        }
        if (code == 0) {
            val `object` = JSON.parseObject(info)
            val tweets = `object`.getString("tweets")
            val moreData: List<FeedInfo>? = com.alibaba.fastjson.JSON.parseArray(tweets, FeedInfo::class.java)
            // A null or empty page changes nothing, including pageIndex.
            if (!moreData.isNullOrEmpty()) {
                activity.noDataContainer.visibility = android.view.View.GONE
                // A page of fewer than 20 items is treated as the last one: haveMode is cleared
                // and the footer shows that no more data exists. For example, a page of 12 items
                // is still appended and still advances pageIndex.
                if (moreData.size < 20) {
                    activity.haveMode = false
                    activity.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                val mAdapter = TopicStoryActivity.getStoryAdapter(activity)
                mAdapter.data.addAll(moreData)
                mAdapter.notifyDataSetChanged()
                activity.pageIndex++
            }
        }
    }

    override fun onError() {
        super.onError()
    }


}
