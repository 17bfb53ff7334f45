/*
 * When the player starts rendering, reports a VideoStateEvent with the time since
 * activity.elapsedMillis, the video ID and the URL. It then hides the centre play icon, the same
 * view that PausePlayerClickListener shows again.
 */
package app.welsario

import android.view.View
import android.widget.ImageView
import com.aliyun.player.IPlayer
import com.galnovo.common.welsario.WelsaRioVideoActivity
import app.config.IdRes
import report.EventReporter
import stats.VideoStateEvent

/**
 * 视频渲染开始监听
 */
class RenderingStartListener(private val activity: WelsaRioVideoActivity) : IPlayer.OnRenderingStartListener {

    override fun onRenderingStart() {

        EventReporter.report(
            VideoStateEvent(
                "01010070201",
                (System.currentTimeMillis() - activity.elapsedMillis).toString(),
                WelsaRioVideoActivity.getVideoId(activity),
                WelsaRioVideoActivity.getVideoUrl(activity)
            )
        )

        val centerIcon = activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon)
        centerIcon.visibility = View.GONE
    }
}
