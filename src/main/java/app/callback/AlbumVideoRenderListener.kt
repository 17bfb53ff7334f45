/*
 * When the player renders its first frame, it hides the play button and reports a video-state
 * event with the milliseconds elapsed since activity.savedPosition.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.AlbumVideoActivity
import app.res2.IdRes
import report.EventReporter
import stats.VideoStateEvent

/**
 * 视频渲染监听器
 */
class AlbumVideoRenderListener(val activity: AlbumVideoActivity, val videoId: String?) : IPlayer.OnRenderingStartListener {
    override fun onRenderingStart() {
        // findViewById is not null-checked here, so the activity's layout must contain btn_play.
        val btnPlay = activity.findViewById<ImageView>(IdRes.btn_play)
        btnPlay.visibility = View.GONE

        // Uses the same elapsed-time calculation as the looping report, sent as a string.
        EventReporter.report(VideoStateEvent("01010000000", (System.currentTimeMillis() - activity.savedPosition).toString(), "", videoId))
    }
}
