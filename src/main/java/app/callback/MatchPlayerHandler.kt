/*
 * Unless the activity is finishing, starts its preview, attaches its surface listener, then loads
 * the match video URL into the player and prepares and starts it.
 */
package app.callback

import android.os.Handler
import android.os.Message
import com.aliyun.player.source.UrlSource
import com.galnovo.main.activity.MatchAudienceActivity

class MatchPlayerHandler(private val activity: MatchAudienceActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (!activity.isFinishing) {
            activity.startPreview()
            activity.mPlayView.surfaceTextureListener = activity.surfaceTextureListener
            val urlSource = UrlSource()
            urlSource.uri = activity.matchInfo?.video_url
            activity.player?.setDataSource(urlSource)
            activity.player?.prepare()
            activity.player?.start()
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false
    }

}
