/*
 * Completion listener for the host verification video. It marks the activity as replaying, shows
 * iv_video again and reports a page stat event with the video path and the milliseconds elapsed
 * since playPositionMs.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import com.aliyun.player.IPlayer
import com.galnovo.main.R
import com.galnovo.main.activity.HostVerifyActivity
import report.EventReporter
import stats.PageStatEvent

class HostVerifyCompletionListener(val activity: HostVerifyActivity) : IPlayer.OnCompletionListener {

    override fun onCompletion() {
        activity.isReplaying = true
        val iv_video = activity.findViewById<ImageView>(R.id.iv_video)
        iv_video!!.visibility = View.VISIBLE

        val duration = (System.currentTimeMillis() - activity.playPositionMs).toString()
        EventReporter.report(PageStatEvent("01010000000", duration, "", activity.hostVideoPath,
                28))
    }
}
