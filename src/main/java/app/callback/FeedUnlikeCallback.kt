/*
 * Applies a successful unlike to FeedDetailActivity. It decrements the cached feed's like count,
 * clears is_like, deselects the like icon and refreshes the count text. It then posts a
 * FeedInfoUpdateEvent with the feed's counts and the author's attention state so other views stay
 * in sync. Error codes show a non-empty server message, and onFinish resets mFlagThree.
 */
package app.callback

import android.text.TextUtils
import app.ToastUtil
import org.greenrobot.eventbus.EventBus
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedDetailActivity

class FeedUnlikeCallback(val activity: FeedDetailActivity) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (!activity.isFinishing) {
            if (code == 0) {
                val feedInfo = activity.mFeedInfo
                if (feedInfo != null) {
                    feedInfo.like_num = feedInfo.like_num - 1
                    feedInfo.is_like = 0
                    activity.mLikeIcon.isSelected = false
                    // A count of zero or less shows blank text, e.g. 1 like falling to 0 leaves
                    // the label empty.
                    if (feedInfo.like_num > 0) {
                        activity.mLikeNumberView.text = feedInfo.like_num.toString()
                    } else {
                        activity.mLikeNumberView.text = ""
                    }
                    EventBus.getDefault()
                            .post(FeedInfoUpdateEvent(feedInfo.id, feedInfo.like_num, feedInfo.review_num, feedInfo.gift_num, feedInfo.is_like, feedInfo.user.attention))

                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg)
                }
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        // Reset here, not in onSuccess, so it is cleared even when onSuccess returns early for a
        // finishing activity.
        activity.mFlagThree = false
    }
}
