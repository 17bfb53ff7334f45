package app.welsario

import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * The burn-after-reading video has played to its end: it is burned and can't be watched again.
 */
class VideoCompletionListener(private val activity: WelsaRioVideoActivity) : com.aliyun.player.IPlayer.OnCompletionListener {
    override fun onCompletion() {
        if (!activity.isFinishing) {
            activity.showBurnedState()
        }
    }
}
