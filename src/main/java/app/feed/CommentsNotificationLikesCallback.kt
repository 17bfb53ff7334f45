/*
 * Fills CommentsNotificationLikesFragment from the likes request. A non-empty list replaces the
 * adapter items and hides the empty-state group, and every other outcome, errors included, shows
 * that group. onFinish clears the fragment's requested flag so a later onResume may ask again.
 */
package app.feed

import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.Group

import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.bean.CommentsNotificationBean

import app.res2.IdRes

class CommentsNotificationLikesCallback(
    private val fragment: CommentsNotificationLikesFragment
) : HttpCallback() {

    override fun onFinish() {
        super.onFinish()
        fragment.requested = false
    }

    override fun onSuccess(code: Int, msg: String?, data: Array<String>?) {
        if (code == 0 && data != null) {
            // Only the first element of data is parsed; a missing, empty or empty-list payload
            // falls through to the empty state.
            if (data.isNotEmpty() && !TextUtils.isEmpty(data[0])) {
                val tempData = JSON.parseArray(data[0], CommentsNotificationBean::class.java)
                if (tempData?.isNotEmpty() == true) {
                    fragment.view?.findViewById<Group>(IdRes.comments_notification_likes_fragment_no_data_group)?.setVisibility(View.GONE)
                    if (null != fragment.adapter) {
                        fragment.adapter!!.items = tempData as ArrayList<CommentsNotificationBean>
                        fragment.adapter!!.notifyDataSetChanged()
                    }

                    // Returning here skips the line below that shows the no-data group.
                    return
                }
            }
        }
        fragment.view?.findViewById<Group>(IdRes.comments_notification_likes_fragment_no_data_group)?.setVisibility(View.VISIBLE)
    }

    override fun onError(msg: String?) {
        super.onError(msg)
        fragment.view?.findViewById<Group>(IdRes.comments_notification_likes_fragment_no_data_group)?.setVisibility(View.VISIBLE)
    }
}
