/*
 * Fills the message page's IM user list from the server. The data array is joined into JSON,
 * parsed into ImUserBean entries, filtered by ChatManager, sorted and handed to the adapter.
 * onFinish ends the pull-to-refresh state.
 */
package app.main

import imkit.ChatManager
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.im.bean.ImUserBean
import java.util.Arrays
import java.util.Comparator

class ImUserListCallback(private val page: MessageV2Fragment) : HttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
        if (code == 0) {
            if (data != null && data.isNotEmpty()) {
                // Arrays.toString wraps the elements in brackets separated by commas, so every
                // element must be a JSON object string for the result to parse as a JSON array.
                val json = Arrays.toString(data)
                page.imUsers = JSON.parseArray(json, ImUserBean::class.java)
                page.imUsers = ChatManager.getInstance().filterUsers(page.imUsers)
                page.imUsers?.sortWith(ImUserComparator)
                page.imUsers?.let {
                    page.imMessageAdapter.setData(it)
                }
                // Load-more is closed only when the page reports no further uids.
                if (!page.hasMoreUids) {
                    page.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }
    /**
     * 对数据进行排序
     */
    internal object ImUserComparator : Comparator<ImUserBean?> {

        /**
         * "admin" comes first, then the newest lastTimeStamp. For example, 200 against 100 compares
         * 100 with 200 and gives a negative result, so 200 comes first.
         */
        override fun compare(arg0: ImUserBean?, arg1: ImUserBean?): Int {
            if ("admin" == arg0!!.getId()) {
                return -1
            } else if ("admin" == arg1!!.getId()) {
                return 1
            }
            return arg1.getLastTimeStamp().compareTo(arg0.getLastTimeStamp())
        }

    }
    override fun onFinish() {
        super.onFinish()
        MessageV2Fragment.getRefreshLayout(page).finishRefresh(true)

    }
}
