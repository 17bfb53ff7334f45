/*
 * Pauses the activity's player if one exists, and shows the centre play icon in either case.
 */
package app.welsario

import android.view.View
import android.widget.ImageView
import app.NoDoubleClickListener
import app.config.IdRes
import com.galnovo.common.welsario.WelsaRioVideoActivity

class PausePlayerClickListener(private val activity: WelsaRioVideoActivity) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        val player = activity.player
        if (player != null) {
            player.pause()
        }
        val playIcon = activity.findViewById<ImageView>(IdRes.burn_after_reading_video_activity_video_icon)
        playIcon.visibility = View.VISIBLE
    }
}
