/*
 * Starts the fragment's player once its media is prepared, unless it is already playing.
 */
package app.feed

import android.media.MediaPlayer

class VoicePreparedListener(private val playerHolder: MatchSubscribeFragment?) :
    MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        if (!playerHolder!!.player.isPlaying) {
            playerHolder.player.start()
        }
    }
}
