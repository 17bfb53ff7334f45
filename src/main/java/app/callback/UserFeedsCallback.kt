/*
 * Appends the next page of a user's feeds. On code zero with a non-empty "tweets" array, the items
 * are added to the activity's feed adapter and pageIndex advances. Empty results, non-zero codes
 * and errors mark the adapter as having no more data. onFinish clears the activity's loading flag.
 */
package app.callback

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.UserHomeActivityV3
import com.galnovo.main.bean.FeedInfo

class UserFeedsCallback(val activity: UserHomeActivityV3) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!activity.isFinishing) {
            if (code == 0) {
                val array: List<FeedInfo>? = JSON.parseArray(
                    JSON.parseObject(data).getString("tweets"),
                    FeedInfo::class.java
                )
                if (!array.isNullOrEmpty()) {
                    activity.feedAdapter?.feeds?.addAll(array)
                    activity.feedAdapter?.notifyDataSetChanged()
                    activity.pageIndex++
                    return
                }
            }
            // Reached for both empty pages and non-zero codes while the activity is open, and
            // skipped when no adapter exists.
            if (activity.feedAdapter == null) return
            activity.feedAdapter?.setNoMoreData(true)
        }
    }

    override fun onFinish() {
        super.onFinish()
        // isLoading is reset even when the activity is finishing.
        activity.isLoading = false
    }

    override fun onError() {
        super.onError()
        if (activity.feedAdapter != null) {
            activity.feedAdapter?.setNoMoreData(true)
        }
    }
}
