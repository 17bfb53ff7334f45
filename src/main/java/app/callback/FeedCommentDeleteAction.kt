/*
 * Confirm action for deleting a feed comment: it dismisses the dialog, then asks FeedApi to delete
 * the comment by id, and FeedReviewDeleteCallback gets the list position.
 */
package app.callback

import api.FeedApi
import dialog.CommonDialogFragment
import com.galnovo.main.activity.FeedDetailActivity
import com.galnovo.main.bean.FeedCommentInfo

class FeedCommentDeleteAction(
    private val feedDetailActivity: FeedDetailActivity,
    private val commentInfo: FeedCommentInfo,
    private val position: Int
) : Function1<CommonDialogFragment, Unit> {
    override fun invoke(dialog: CommonDialogFragment) {
        dialog.dismissAllowingStateLoss()
        FeedApi.deleteComment(
            commentInfo.id,
            FeedReviewDeleteCallback(feedDetailActivity, position, feedDetailActivity)
        )
    }
}
