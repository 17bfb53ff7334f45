/*
 * When the player reaches the end, this marks the activity's playback as ended, shows the play
 * button again so the video can be replayed, and reports a PageStatEvent for the video.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import report.EventReporter
import stats.PageStatEvent
import app.res2.IdRes
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.AlbumVideoActivity

class AlbumVideoCompletionListener(private val activity: AlbumVideoActivity, val videoId: String?) : IPlayer.OnCompletionListener {
    override fun onCompletion() {
        activity.playbackEnded = true
        val playButton: ImageView = activity.findViewById(IdRes.btn_play)
        playButton.visibility = View.VISIBLE
        // The second field is the current epoch milliseconds minus savedPosition, sent as a
        // decimal string.
        EventReporter.report(PageStatEvent("01010000000", (System.currentTimeMillis() - activity.savedPosition).toString(), "", videoId, 28))
    }
}
