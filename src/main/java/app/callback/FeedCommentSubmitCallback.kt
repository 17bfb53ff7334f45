/*
 * Handles the server reply to posting a feed comment from FeedDetailActivity. On success it clears
 * the comment text and dialog, puts the returned review at the top of the comment list, raises the
 * review count and posts it on EventBus, and shows a one-time guide toast. On failure it only
 * toasts the server message.
 */
package app.callback

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.R
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.bean.FeedCommentInfo
import app.ToastUtil
import app.AppPreferences
import org.greenrobot.eventbus.EventBus

class FeedCommentSubmitCallback(val activity: FeedDetailActivity, context: Context?) : NoArrayDataHttpCallback(context) {
    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // The activity may close while the request runs; its views are not touched in that case.
        if (activity.isFinishing) {
            return
        }
        // Success needs both code 0 and a non-empty body, because the new review is read from that
        // body.
        if (code == 0 && !TextUtils.isEmpty(info)) {
            FeedDetailActivity.setCommentText(activity, "")
            val commentInfo = activity.mCommentDialog
            if (commentInfo != null) {
                val editText = commentInfo.editText
                editText.setText("")
            }
            val dialog = activity.mCommentDialog
            if (dialog != null) {
                dialog.dismissAllowingStateLoss()
            }
            val obj = JSON.parseObject(info)
            val review = obj.getObject("review", FeedCommentInfo::class.java)
            // Inserting at index 0 puts the new comment first.
            activity.mCommentAdapter.data.add(0, review)
            val adapter = activity.mCommentAdapter
            // Load state 2 becomes 3 after the insert; other states are left as they are.
            if (2 == adapter.loadState) {
                adapter.loadState = 3
            }
            activity.mCommentAdapter.notifyDataSetChanged()
            val info1 = activity.mFeedInfo
            // The count is raised locally. The header and the FeedInfoUpdateEvent then get the new
            // value, together with the feed's current like, gift, like-state and attention fields.
            if (info1 != null) {
                info1.review_num++
                FeedDetailActivity.updateReviewNum(activity, info1.review_num)
                val instance = EventBus.getDefault()
                instance.post(FeedInfoUpdateEvent(info1.id, info1.like_num, info1.review_num, info1.gift_num, info1.is_like, info1.user.attention))
            }
            // The guide appears only after the first successful comment. The flag is cleared in
            // memory and saved as false under first_time_comment_feed, so it stays off after a
            // restart.
            if (activity.mFirstTimeComment) {
                ToastUtil.showRes(R.string.feed_after_comment_guide)
                activity.mFirstTimeComment = false
                AppPreferences.putBoolean(AppPreferences.getInstance().prefs, "first_time_comment_feed", false)
            }
        } else {
            // A non-zero code with an empty message, or code 0 with an empty body, gives no
            // feedback.
            if (code != 0 && !TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg)
            }
        }
    }

}
