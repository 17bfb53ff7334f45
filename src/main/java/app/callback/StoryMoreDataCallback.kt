/*
 * Appends the next page of story feeds to the full-screen viewer and announces the new page index
 * through EventBus. onFinish clears activity.isLoading so that another page can be requested.
 */
package app.callback

import app.event.LoadMoreSuccessEvent
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.StoryFullPictureAndVideoActivity
import com.galnovo.main.bean.FeedInfo
import org.greenrobot.eventbus.EventBus

class StoryMoreDataCallback(private val activity: StoryFullPictureAndVideoActivity) : NoArrayDataHttpCallback() {

    override fun onFinish() {
        super.onFinish()
        if (!activity.isFinishing) {
            activity.isLoading = false
        }
    }

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (activity.isFinishing) {
            return
        }
        if (code == 0) {
            val obj = JSON.parseObject(info)
            val list = JSON.parseArray(obj.getString("tweets"), FeedInfo::class.java)
            if (!list.isEmpty()) {
                // A page shorter than 20 items clears haveMode; for example, 12 results mark the
                // last page. An empty page changes nothing, not even pageIndex.
                if (list.size < 20) {
                    activity.haveMode = false
                }
                activity.feedList?.addAll(list)
                activity.adapter.notifyDataSetChanged()
                activity.pageIndex = activity.pageIndex + 1
                EventBus.getDefault().post(LoadMoreSuccessEvent(activity.pageIndex, activity.infoKey)) //通知外部当前分页结果
            }
        }
    }
}
