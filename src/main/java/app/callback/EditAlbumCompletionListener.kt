/*
 * When playback ends, it flags the activity for replay, shows the video image again and reports a
 * stat event.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import stats.PageStatEvent
import report.EventReporter
import app.res.R
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.EditAlbumActivity

class EditAlbumCompletionListener(private val a: EditAlbumActivity) : IPlayer.OnCompletionListener {
    override fun onCompletion() {
        a.needsReplay = true
        a.findViewById<ImageView>(R.id.iv_video).visibility = View.VISIBLE
        // The reported value is the current time in milliseconds minus the activity's
        // playbackPosition.
        EventReporter.report(
            PageStatEvent(
                "01010000000", (System.currentTimeMillis() - a.playbackPosition).toString(),
                "", a.mediaVideoPath, 28
            )
        )
    }
}
