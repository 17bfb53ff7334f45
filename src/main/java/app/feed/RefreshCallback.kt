/*
 * Handles a pull-to-refresh reply for MainStoryFragment. The first page of "tweets" replaces the
 * feed list and resets paging, and onFinish ends the refresh animation whenever the activity is
 * still alive.
 */
package app.feed

import android.view.View

import com.alibaba.fastjson.JSON
import com.galnovo.common.event.AttentionRefreshEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.FeedInfo

import org.greenrobot.eventbus.EventBus

class RefreshCallback(private val fragment: MainStoryFragment) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        if (code == 0) {
            // Only the attention feed posts AttentionRefreshEvent, and it does so before the list
            // is parsed.
            if (fragment.serviceName == "Tweet.Attention") {
                EventBus.getDefault().post(AttentionRefreshEvent())
            }
            val `object` = JSON.parseObject(data)
            val tempData: List<FeedInfo>? =
                JSON.parseArray(`object`.getString("tweets"), FeedInfo::class.java)
            // A reply without a "tweets" array leaves the current list untouched.
            if (tempData != null) {
                if (tempData.isNotEmpty()) {
                    fragment.mNoDataView.setVisibility(View.GONE)
                    // Fewer than 20 items means there is no further page, so 12 items disables
                    // load-more. A full page re-enables it with resetNoMoreData in case an earlier
                    // page had turned it off.
                    if (tempData.size < 20) {
                        MainStoryFragment.getRefreshLayout(fragment).finishLoadMoreWithNoMoreData()
                        fragment.haveMode = false
                    } else {
                        fragment.haveMode = true
                        fragment.mRefreshLayout.resetNoMoreData()
                    }
                    MainStoryFragment.getAdapter(fragment).feeds.clear()
                    MainStoryFragment.getAdapter(fragment).feeds.addAll(tempData)
                    MainStoryFragment.getAdapter(fragment).notifyDataSetChanged()
                    // Set to 1 because the first page is now shown; LoadMoreCallback increments it
                    // from here.
                    fragment.pageIndex = 1
                } else {
                    // 首屏没数据，清空数据
                    MainStoryFragment.getAdapter(fragment).feeds.clear()
                    MainStoryFragment.getAdapter(fragment).notifyDataSetChanged()
                    fragment.mNoDataView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun onError() {
        super.onError()
    }

    override fun onFinish() {
        super.onFinish()
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        MainStoryFragment.getRefreshLayout(fragment)
            .finishRefresh(true)
    }
}
