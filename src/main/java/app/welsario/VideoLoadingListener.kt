package app.welsario

import android.view.View
import android.widget.ImageView
import app.config.IdRes
import com.aliyun.player.IPlayer
import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * Buffering of the burn-after-reading video: the play icon stays hidden while it buffers, and
 * the screen counts as prepared once buffering has ended.
 */
class VideoLoadingListener(private val activity: WelsaRioVideoActivity) : IPlayer.OnLoadingStatusListener {
    override fun onLoadingBegin() {
        activity.isLoaded = false
        activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon).visibility = View.GONE
    }

    override fun onLoadingProgress(percent: Int, netSpeed: Float) {
    }

    override fun onLoadingEnd() {
        activity.isLoaded = true
    }
}
