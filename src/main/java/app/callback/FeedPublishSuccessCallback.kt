/*
 * Handles the server reply to a feed publish request made from a FeedPublishActivity. A zero code
 * turns the activity's loading dialog into a success state, schedules the dismiss-and-finish task
 * one second later, and posts a publish success event. Any other code, or a transport error, shows
 * the activity's failure UI instead. Every branch does nothing once the activity is finishing.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.StringRes
import com.galnovo.common.event.FeedPublishSuccessEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.FeedPublishActivity
import org.greenrobot.eventbus.EventBus

class FeedPublishSuccessCallback constructor(val activity: FeedPublishActivity)
    : NoArrayDataHttpCallback() {
    override fun onSuccess(code: Int, msg: String?, info: String?) {
        if (code == 0) {
            if (!activity.isFinishing) {
                // With no loading dialog, no dismiss-and-finish task is scheduled, so the activity
                // stays open, but the success event below is still posted.
                activity.loadingDialog?.let {
                    it.findViewById<TextView>(IdRes.tips)?.let { view ->
                        view.text = activity.getString(StringRes.feed_publish_success_tips)
                    }
                    it.findViewById<View>(IdRes.loadingView)?.apply {
                        visibility = View.GONE
                    }
                    it.findViewById<ImageView>(IdRes.status_icon)?.apply {
                        setImageResource(DrawableIds.icon_circle_success)
                        visibility = View.VISIBLE
                    }

                    // The task is posted through the edit text so it runs on the UI thread after
                    // the success state has been shown for 1000 ms. The !! throws if editText is
                    // null.
                    activity.editText!!.postDelayed(DismissAndFinishTask(activity), 1000L)
                }
                EventBus.getDefault().post(FeedPublishSuccessEvent())
            }
        } else {
            if (!activity.isFinishing) {
                FeedPublishActivity.showPublishFailure(activity)
            }
        }

    }

    override fun onError() {
        super.onError()
        if (!activity.isFinishing) {
            FeedPublishActivity.showPublishFailure(activity)
        }
    }
}
