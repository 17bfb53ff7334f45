package app.feed

import api.FeedApi
import dialog.CommonDialogFragment
import com.galnovo.main.bean.FeedCommentInfo

/**
 * confirmed then
 *   => dismiss the confirm dialog fragment which is shown ahead
 *   => delete the comment
 *
 * @param         fragment  the hosted/attaching/associated comment dialog fragment
 * @param     commentInfo  the comment info
 * @param        position  the position in the list
 */
class DeleteConfirmAction(
        private val fragment: CommentDialogFragment,
        private val commentInfo: FeedCommentInfo,
        private val position: Int
): (CommonDialogFragment) -> Unit {
    /**
     * Dismiss first, then request. Position is passed on unchanged and refers to the list as it
     * was when the menu opened.
     */
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
        FeedApi.deleteComment(commentInfo.id, DeleteCommentCallback(fragment, position, fragment.activity))
    }
}
