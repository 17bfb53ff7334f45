package app.callback

import android.text.TextUtils
import app.ToastUtil
import com.galnovo.common.event.FeedInfoUpdateEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedDetailActivity
import org.greenrobot.eventbus.EventBus

/** Answer to liking the story on the detail screen: counts the like and fills the heart. */
class FeedLikeCallback(val activity: FeedDetailActivity) : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, data: String?) {
        if (activity.isFinishing) {
            return
        }
        if (code == 0) {
            val feedInfo = activity.mFeedInfo ?: return
            feedInfo.like_num = feedInfo.like_num + 1
            feedInfo.is_like = 1
            activity.mLikeIcon.isSelected = true
            activity.mLikeNumberView.text = feedInfo.like_num.toString()
            EventBus.getDefault().post(FeedInfoUpdateEvent(feedInfo.id, feedInfo.like_num, feedInfo.review_num,
                feedInfo.gift_num, feedInfo.is_like, feedInfo.user.attention))
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg)
        }
    }

    override fun onFinish() {
        super.onFinish()
        activity.mFlagThree = false
    }
}
