package app.welsario

import com.aliyun.player.IPlayer
import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * Follows the player's state: the video is prepared once the player reports prepared or started,
 * and the play start time is taken when it starts.
 */
class VideoStateListener(private val activity: WelsaRioVideoActivity) : IPlayer.OnStateChangedListener {
    override fun onStateChanged(newState: Int) {
        when (newState) {
            IPlayer.prepared -> activity.isPrepared = true
            IPlayer.started -> {
                activity.isPrepared = true
                activity.elapsedMillis = System.currentTimeMillis()
            }
            IPlayer.error -> activity.isPrepared = false
        }
    }
}
