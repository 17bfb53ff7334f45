/*
 * Handles the server's answer to publishing a certification video. On failure it shows the
 * publish-error message. On success it turns the publish dialog into a success state, schedules
 * the preview screen to close, and broadcasts a publish-success event on the default EventBus.
 * Every branch first checks that the activity is not finishing.
 */
package app.callback

import org.greenrobot.eventbus.EventBus

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galnovo.common.event.CertificationVideoPublishSuccessEvent
import com.galnovo.common.http.NoArrayDataHttpCallback
import com.galnovo.main.activity.CertificationVideoPreviewActivity
import app.res2.DrawableIds
import app.res2.IdRes
import app.res2.StringRes

/**
 * 发布认证视频回调
 */
class CertificationPublishCallback(val activity: CertificationVideoPreviewActivity) : NoArrayDataHttpCallback() {
    /**
     * Uses the same message and the same finishing check as a non-zero response code in onSuccess.
     */
    override fun onError() {
        super.onError()
        if (!activity.isFinishing) {
            val message = activity.getString(StringRes.feed_publish_fail_tips)
            activity.showPublishError(message)
        }
    }

    override fun onSuccess(code: Int, msg: String?, info: String?) {
        // A reply only counts as success when code is 0; any other code falls through to the error
        // message below.
        if (code == 0) {
            if (!activity.isFinishing) {
                val dialog = activity.publishDialog
                // With no publish dialog, the UI update and delayed finish are skipped, but the
                // success event is still posted below.
                if (dialog != null) {
                    // Each view lookup uses a safe call, so a dialog layout without tips,
                    // loadingView or status_icon skips that step instead of crashing.
                    dialog.findViewById<TextView>(IdRes.tips)?.text = activity.getString(StringRes.feed_publish_success_tips)
                    dialog.findViewById<View>(IdRes.loadingView)?.visibility = View.GONE
                    dialog.findViewById<ImageView>(IdRes.status_icon)?.apply {
                        setImageResource(DrawableIds.icon_circle_success)
                        visibility = View.VISIBLE
                    }
                    // Posting on topRightButton runs CertificationPreviewFinishTask on the main
                    // thread about 1000 ms later, which leaves the success icon visible for a
                    // moment.
                    activity.topRightButton.postDelayed(CertificationPreviewFinishTask(activity), 1000)
                }
                // Posted only when the code is 0 and the activity is not finishing.
                EventBus.getDefault().post(CertificationVideoPublishSuccessEvent())
            }
        } else {
            if (!activity.isFinishing) {
                val message = activity.getString(StringRes.feed_publish_fail_tips)
                activity.showPublishError(message)
            }
        }
    }
}
