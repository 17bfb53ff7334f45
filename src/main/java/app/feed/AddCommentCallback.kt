/*
 * Handles the server reply to posting a comment from CommentDialogFragment. On success it clears
 * and closes the input, puts the new comment at the top of the list, raises the feed's comment
 * count and broadcasts the new counters. A non-zero code only shows the server message.
 */
package app.feed

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.bean.FeedCommentInfo

import org.greenrobot.eventbus.EventBus

import app.AppPreferences
import app.ToastUtil
import app.res2.StringRes
import prefs.SpUtil

class AddCommentCallback(
    private val fragment: CommentDialogFragment,
    context: Context
) : NoArrayDataHttpCallback(context) {

    override fun onSuccess(code: Int, msg: String?, data: String?) {
        // Replies can arrive after the host activity has closed, so nothing is touched then.
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        if (code == 0) {
            // A zero code with empty data does nothing, leaving the input dialog open with its
            // text.
            if (!TextUtils.isEmpty(data)) {
                CommentDialogFragment.updateCommentText(fragment, "")
                if (fragment.commentInputDialog != null) {
                    fragment.commentInputDialog!!.editText.setText("")
                }
                if (fragment.commentInputDialog != null) {
                    fragment.commentInputDialog!!.dismissAllowingStateLoss()
                }
                // The new comment comes from the "review" key and goes in at index 0, so it shows
                // above older comments.
                val temp = JSON.parseObject(data).getObject("review", FeedCommentInfo::class.java)
                fragment.mCommentAdapter.data.add(0, temp)
                // A loadState of 2 becomes 3 once a comment exists; other states are kept.
                if (2 == fragment.mCommentAdapter.loadState) {
                    fragment.mCommentAdapter.loadState = 3
                }
                fragment.mCommentAdapter.notifyDataSetChanged()
                if (fragment.feedInfo != null) {
                    fragment.feedInfo!!.review_num = fragment.feedInfo!!.review_num + 1
                    fragment.setCommentNumber(fragment.feedInfo!!.review_num)
                    // The event carries every counter, not only review_num, so listeners can
                    // refresh the whole feed entry from it.
                    EventBus.getDefault().post(
                        FeedInfoUpdateEvent(
                            fragment.feedInfo!!.id,
                            fragment.feedInfo!!.like_num,
                            fragment.feedInfo!!.review_num,
                            fragment.feedInfo!!.gift_num,
                            fragment.feedInfo!!.is_like,
                            fragment.feedInfo!!.user.attention
                        )
                    )
                }
                // The guide toast shows once, because the flag is cleared both in memory and in
                // the stored preference.
                if (fragment.isFirstTimeComment) {
                    ToastUtil.showToast(StringRes.feed_after_comment_guide)
                    fragment.isFirstTimeComment = false
                    SpUtil.putBoolean(AppPreferences.getInstance().preferences, "first_time_comment_feed", false)
                }
            }
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg)
        }
    }
}
