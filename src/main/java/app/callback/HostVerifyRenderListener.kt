/*
 * When the first video frame renders on the host verification screen, hides the iv_video image and
 * reports a VideoStateEvent.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import report.EventReporter
import stats.VideoStateEvent
import app.res2.R
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.HostVerifyActivity

class HostVerifyRenderListener(private val activity: HostVerifyActivity) : IPlayer.OnRenderingStartListener {

    override fun onRenderingStart() {
        //首次播放上报
        activity.findViewById<ImageView>(R.id.iv_video).visibility = View.GONE
        // The second field is the current time minus activity.playPositionMs, as a string, and the
        // last field is the host video path.
        EventReporter.report(
            VideoStateEvent(
                "01010000000",
                (System.currentTimeMillis() - activity.playPositionMs).toString(),
                "",
                activity.hostVideoPath
            )
        )
    }
}
