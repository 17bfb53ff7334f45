/*
 * Takes the publisher's new follow state and broadcasts it with the feed's counters in a
 * FeedInfoUpdateEvent, then updates the follow button. The event is posted even while the activity
 * is finishing; only the view update is skipped then.
 */
package app.callback

import android.view.View
import callbacks.PermissionCallback
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.main.activity.FeedDetailActivity
import org.greenrobot.eventbus.EventBus

/** 关注状态变化：通知动态更新，并刷新关注按钮。 */
class FollowStateListener(
    private val activity: FeedDetailActivity
) : PermissionCallback<Int>() {
    override fun onResult(state: Int) {
        activity.mFeedInfo?.let { feed ->
            EventBus.getDefault().post(
                FeedInfoUpdateEvent(
                    feed.id,
                    feed.like_num,
                    feed.review_num,
                    feed.gift_num,
                    feed.is_like,
                    state
                )
            )
        }
        if (activity.isFinishing) return
        activity.mFeedInfo?.user?.attention = state
        // The button is hidden in the alternate layout or once the state is 1. State 0 rewires its
        // click to follow again, and other values leave it as it is.
        if (activity.mUseAlternateLayout || 1 == activity.mFeedInfo?.user?.attention) {
            activity.mFollowButton.setVisibility(View.GONE)
        } else if (activity.mFeedInfo?.user?.attention == 0) {
            activity.mFollowButton.setOnClickListener { FeedDetailActivity.followPublisher(activity) }
        }
    }
}
