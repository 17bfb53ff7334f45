/*
 * When the player draws its first frame, this hides the iv_video image on the edit-album screen so
 * the video shows through, and reports a VideoStateEvent for mediaVideoPath.
 */
package app.callback

import android.view.View
import android.widget.ImageView
import report.EventReporter
import stats.VideoStateEvent
import app.res2.IdRes
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.EditAlbumActivity

class AlbumVideoRenderingListener(private val activity: EditAlbumActivity) : IPlayer.OnRenderingStartListener {
    override fun onRenderingStart() {
        val imageView = activity.findViewById<ImageView>(IdRes.iv_video)
        imageView.visibility = View.GONE
        // The elapsed field is the current epoch milliseconds minus playbackPosition, sent as a
        // string.
        EventReporter.report(VideoStateEvent("01010000000", (System.currentTimeMillis() - activity.playbackPosition).toString(), "", activity.mediaVideoPath))
    }
}
