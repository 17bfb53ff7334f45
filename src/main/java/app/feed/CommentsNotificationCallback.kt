/*
 * Fills the comments-notification list from an HTTP response, or shows the fragment's no-data
 * group when the response is empty, fails or errors. It writes into the fragment's adapter and
 * view, and clears the fragment's requested flag when the request finishes.
 */
package app.feed

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.Group
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.bean.CommentsNotificationBean

class CommentsNotificationCallback(private val fragment: CommentsNotificationCommentsFragment) : HttpCallback() {
    override fun onFinish() {
        super.onFinish()
        fragment.requested = false
    }

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        // Data counts only when the code is 0 and the first info element holds a non-empty JSON
        // array; a parsed empty list also falls through.
        if (code == 0 && !info.isNullOrEmpty() && !TextUtils.isEmpty(info[0])) {
            val dataBeans = JSON.parseArray(info[0], CommentsNotificationBean::class.java)
            if (!dataBeans.isNullOrEmpty()) {
                val commentsNotificationGroup = fragment.view?.findViewById<Group>(
                    IdRes.comments_notification_comments_fragment_no_data_group)

                commentsNotificationGroup?.visibility = View.GONE

                fragment.adapter?.apply {
                    items = dataBeans as ArrayList<CommentsNotificationBean>
                    notifyDataSetChanged()
                }
                return
            }
        }

        // Every other success outcome ends here and shows the no-data view; if the fragment has no
        // view, nothing changes.
        val commentsNotificationGroup = fragment.view?.findViewById<Group>(
            IdRes.comments_notification_comments_fragment_no_data_group)

        commentsNotificationGroup?.visibility = View.VISIBLE
    }

    override fun onError(error: String?) {
        super.onError(error)
        val commentsNotificationGroup = fragment.view?.findViewById<Group>(
            IdRes.comments_notification_comments_fragment_no_data_group)

        commentsNotificationGroup?.visibility = View.VISIBLE
    }
}
