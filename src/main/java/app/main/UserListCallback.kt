/*
 * Handles a page of IM users for `MessageV2Fragment`. A success with code 0 and a non-empty array
 * is parsed into `ImUserBean`s and merged through `UserRepository`. The result is appended to the
 * fragment's user list, the list is sorted, and the adapter is given the list. When the fragment
 * has no more uids, load-more is closed with no-more-data; `onFinish` ends the load-more animation
 * in every case.
 */
package app.main

import app.main.im.UserRepository
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.im.bean.ImUserBean
import java.util.Arrays

class UserListCallback(val userListFragment: MessageV2Fragment) :
    HttpCallback() {
    override fun onSuccess(code: Int, msg: String, data: Array<String>?) {
        if (code == 0 && data != null && data.isNotEmpty()) {
            // Each element is a JSON object string, so `Arrays.toString` joins them into JSON
            // array text: elements `{"id":"1"}` and `{"id":"2"}` become `[{"id":"1"},
            // {"id":"2"}]`.
            val arrStr = Arrays.toString(data)
            //转换
            val uidList = JSON.parseArray(arrStr, ImUserBean::class.java)
            val imRepositoryList = UserRepository.getInstance().mergeUsers(uidList)
            val imUsers = userListFragment.imUsers
            // When the fragment's list is null, the merged users are dropped, but the no-more-data
            // check below still runs.
            if (null != imUsers) {
                imUsers.addAll(imRepositoryList)
                //排序
                imUsers.sortWith(UserSortComparator)
                userListFragment.imMessageAdapter.setData(imUsers)
            }
            if (!userListFragment.hasMoreUids) {
                userListFragment.mRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    // admin 排在最前，其余按 lastTimeStamp 倒序
    object UserSortComparator : Comparator<ImUserBean> {
        /**
         * Example: two non-admin users with timestamps 100 and 200 compare as
         * `200.compareTo(100)`, a positive result, so the user with timestamp 200 sorts first.
         */
        override fun compare(bean1: ImUserBean, bean2: ImUserBean): Int {
            return if ("admin" == bean1.id) {
                -1
            } else if ("admin" == bean2.id) {
                1
            } else bean2.lastTimeStamp.compareTo(bean1.lastTimeStamp)
        }
    }

    override fun onFinish() {
        super.onFinish()
        // Runs after the response is handled, so the load-more state is ended even on an error or
        // a non-zero code.
        userListFragment.refreshLayout.finishLoadMore()
    }

}
