/*
 * Handles the server reply to deleting one comment. On code 0 it removes the row at the stored
 * position from the dialog's adapter, then either redraws the empty list or animates the removal.
 * It also lowers the feed's review count by one, updates the dialog's counter and posts the new
 * counts on the default EventBus. Any other code shows the server message as a toast.
 */
package app.feed

import android.content.Context
import android.text.TextUtils
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import app.ToastUtil
import org.greenrobot.eventbus.EventBus

class DeleteCommentCallback(
    private val fragment: CommentDialogFragment,
    private val position: Int,
    context: Context?
) : NoArrayDataHttpCallback(context) {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        // Stops before touching the adapter or views once the host activity is gone or finishing.
        if (fragment.getActivity() == null || fragment.getActivity()!!.isFinishing()) {
            return
        }
        if (code == 0) {
            CommentDialogFragment.getCommentAdapter(fragment).data.removeAt(position)
            if (CommentDialogFragment.getCommentAdapter(fragment).data.size == 0) {
                // The last comment was removed, so loadState is set to 2 and the whole list is
                // redrawn instead of animating one row.
                CommentDialogFragment.getCommentAdapter(fragment).loadState = 2
                CommentDialogFragment.getCommentAdapter(fragment).notifyDataSetChanged()
            } else {
                CommentDialogFragment.getCommentAdapter(fragment)
                    .notifyItemRemoved(position)
                // Rebinds every row from the removed position onward so each keeps a correct
                // position. For example, deleting position 1 of 4 moves the old rows 2 and 3 to
                // positions 1 and 2.
                CommentDialogFragment.getCommentAdapter(fragment).notifyItemRangeChanged(
                    position,
                    CommentDialogFragment.getCommentAdapter(fragment).getItemCount()
                )
            }
            val feedInfo = fragment.feedInfo
            if (feedInfo != null) {
                // The count is lowered locally, not reloaded from the server. For example, 5
                // becomes 4.
                feedInfo.review_num = feedInfo.review_num - 1
                fragment.setCommentNumber(feedInfo.review_num)
                EventBus.getDefault()
                    .post(
                        FeedInfoUpdateEvent(
                            feedInfo.id,
                            feedInfo.like_num,
                            feedInfo.review_num,
                            feedInfo.gift_num,
                            feedInfo.is_like,
                            feedInfo.user.attention
                        )
                    )
            }
        } else {
            if (code != 0 && !TextUtils.isEmpty(msg)) {
                ToastUtil.show(msg)
            }
        }
    }
}
