/*
 * Preparation callback that acts on activity.player rather than on the MediaPlayer passed in, and
 * starts it only if it is not already playing.
 */
package app.callback

import android.media.MediaPlayer
import com.galnovo.main.activity.VipDialogActivity

/**
 * 播放准备完成后自动开始播放
 */
class VipPreparedListener(val activity: VipDialogActivity) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        if (!activity.player.isPlaying) {
            activity.player.start()
        }
    }
}
