/*
 * Opens the comment dialog for this feed item on a debounced click, and when the dialog reports a
 * new comment count, writes it into the feed info and the counter label.
 */
package app.feed

import android.view.View
import app.NoDoubleClickListener

class CommentClickListener(private val fragment: FeedItemFragment) :
    NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        val commentsFragment = CommentDialogFragment.newInstance(
            fragment.feedInfo,
            ""
        ) { comment_num ->
            if (fragment.feedInfo != null) {
                fragment.feedInfo!!.review_num = comment_num
                fragment.mCommentNumber.text = comment_num.toString()
            }
        }
        commentsFragment.show(fragment.childFragmentManager, "FeedFullPageCommentsFragment")
    }
}
