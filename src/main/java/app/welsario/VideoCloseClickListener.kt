package app.welsario

import android.view.View
import app.NoDoubleClickListener
import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * Closes the burn-after-reading video screen; its onDestroy stops the player.
 */
class VideoCloseClickListener(private val activity: WelsaRioVideoActivity) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        activity.finish()
    }
}
