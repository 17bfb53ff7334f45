/*
 * Handles a load-more page for MainStoryFragment. On success it appends the "tweets" list to the
 * feed adapter and advances pageIndex. On finish it ends the load-more indicator, clears isLoading
 * and posts StoryMainLoadMoreSuccessEvent with the current page index and service name.
 */
package app.feed

import android.view.View

import com.alibaba.fastjson.JSON
import com.galnovo.common.event.StoryMainLoadMoreSuccessEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.FeedInfo

import org.greenrobot.eventbus.EventBus

class LoadMoreCallback(
    private val fragment: MainStoryFragment
) : NoArrayDataHttpCallback() {

    override fun onFinish() {
        super.onFinish()
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        MainStoryFragment.getRefreshLayout(fragment).finishLoadMore()
        fragment.isLoading = false
        EventBus.getDefault().post(
            StoryMainLoadMoreSuccessEvent(
                fragment.pageIndex + 0,
                fragment.serviceName
            )
        )
    }

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        if (code == 0) {
            val `object` = JSON.parseObject(data)
            val tempData = JSON.parseArray(`object`.getString("tweets"), FeedInfo::class.java)
            if (tempData?.isNotEmpty() == true) {
                fragment.mNoDataView.setVisibility(View.GONE)
                // A page shorter than 20 is taken as the last one: 7 items turns off further
                // loading, while 20 keeps it on.
                if (tempData.size < 20) {
                    fragment.haveMode = false
                    fragment.mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
                MainStoryFragment.getAdapter(fragment).feeds.addAll(tempData)
                MainStoryFragment.getAdapter(fragment).notifyDataSetChanged()

                // pageIndex only advances when a non-empty page arrived, so an empty reply leaves
                // it unchanged for a retry.
                fragment.pageIndex++
            }
        }
    }

    override fun onError() {
        super.onError()
    }
}
