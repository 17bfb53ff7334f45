/*
 * Opens the comment sheet for the item's feed with no draft, and on dismissal copies the final
 * comment count into the feed and its count label.
 */
package app.feed

import android.view.View
import app.NoDoubleClickListener

class CommentsClickListener(val fragment: FeedItemFragment) : NoDoubleClickListener() {

    override fun onNoDoubleClick(v: View?) {
        val feedInfo = fragment.feedInfo
        val dialog = CommentDialogFragment.newInstance(feedInfo, "") { n ->
            fragment.feedInfo?.let {
                it.review_num = n
                fragment.mCommentNumber.text = n.toString()
            }
        }
        dialog.show(
            fragment.childFragmentManager,
            "FeedFullPageCommentsFragment"
        )
    }
}
