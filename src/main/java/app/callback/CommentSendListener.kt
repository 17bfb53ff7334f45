/*
 * Connects CommentInputDialog to FeedDetailActivity. Sending posts a comment on the current feed,
 * as a reply when a parent comment was given. Dismissing keeps the typed text on the activity and
 * clears its dialog reference.
 */
package app.callback

import android.content.DialogInterface
import api.FeedApi
import app.dialog2.CommentInputDialog
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.bean.FeedCommentInfo

/** 评论输入框回调：发送评论（或回复），关闭时保存输入内容。 */
class CommentSendListener(
    private val activity: FeedDetailActivity,
    private val comment: FeedCommentInfo?,
) : CommentInputDialog.CommentListener {
    override fun onSend(content: String) {
        val feedId = activity.mFeedInfo?.id
        // feedId is null when the activity holds no feed, and it is passed on unchanged.
        FeedApi.sendComment(feedId, comment?.id ?: "", content, FeedCommentSubmitCallback(activity, activity))
    }

    override fun onDismissed(dialog: DialogInterface, content: String) {
        FeedDetailActivity.setCommentText(activity, content)
        activity.mCommentDialog = null
    }
}
