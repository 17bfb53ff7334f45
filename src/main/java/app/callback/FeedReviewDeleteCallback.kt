/*
 * Handles the server reply to deleting a comment on the feed detail screen. On code 0 it removes
 * the comment at the stored position from the activity's comment adapter, refreshes the list,
 * decrements the feed's review count and posts the new counts over EventBus. Any other code toasts
 * a non-empty message. Nothing happens once the activity is finishing.
 */
package app.callback

import android.content.Context
import android.text.TextUtils
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedDetailActivity
import org.greenrobot.eventbus.EventBus
import app.ToastUtil

class FeedReviewDeleteCallback(
    private val feedDetailActivity: FeedDetailActivity,
    private val position: Int,
    context: Context
) :
    NoArrayDataHttpCallback(context) {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!feedDetailActivity.isFinishing) {
            if (code == 0) {
                // position must still index the same comment as when the delete was sent, or a
                // different row is removed.
                feedDetailActivity.mCommentAdapter.data.removeAt(position)
                if (feedDetailActivity.mCommentAdapter.data.size == 0) {
                    // When the last comment is gone, loadState 2 and a full refresh replace the
                    // removal animation.
                    feedDetailActivity.mCommentAdapter.loadState = 2
                    feedDetailActivity.mCommentAdapter.notifyDataSetChanged()
                } else {
                    feedDetailActivity.mCommentAdapter.notifyItemRemoved(position)
                    // Rebinds from the removed row onward so later rows pick up their shifted
                    // positions.
                    feedDetailActivity.mCommentAdapter.notifyItemRangeChanged(
                        position,
                        feedDetailActivity.mCommentAdapter.itemCount
                    )
                }
                feedDetailActivity.mFeedInfo?.let {
                    // The local count drops by one and is pushed to the screen, then broadcast
                    // with the other counters.
                    it.review_num -= 1
                    FeedDetailActivity.updateReviewNum(feedDetailActivity, it.review_num)
                    EventBus.getDefault().post(
                        FeedInfoUpdateEvent(
                            it.id,
                            it.like_num,
                            it.review_num,
                            it.gift_num,
                            it.is_like,
                            it.user.attention
                        )
                    )
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg)
                }
            }
        }

    }


}
