/*
 * Forwards the comment input dialog's events to the comment sheet: dismissal keeps the typed text
 * and clears the sheet's dialog reference, and sending posts the content under the feed's id, or
 * an empty id when there is no feedCommentInfo.
 */
package app.feed

import android.content.DialogInterface
import app.dialog2.CommentInputDialog
import com.galnovo.main.bean.FeedCommentInfo

class CommentSubmitCallback(private val feedCommentFragmentDialog: CommentDialogFragment,
                            private val feedCommentInfo: FeedCommentInfo?) :
        CommentInputDialog.CommentListener{
    override fun onDismissed(dialog: DialogInterface,content: String) {
        CommentDialogFragment.updateCommentText(feedCommentFragmentDialog, content)
        feedCommentFragmentDialog.commentInputDialog = null
    }

    override fun onSend(content: String) {
        CommentDialogFragment.sendComment(feedCommentFragmentDialog, content, feedCommentInfo?.id ?: "")
    }
}
