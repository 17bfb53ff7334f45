package app.welsario

import android.view.View
import app.NoDoubleClickListener
import com.galnovo.common.welsario.WelsaRioPhotoActivity

/**
 * Closes the burn-after-reading photo screen.
 */
class PhotoCloseClickListener(private val activity: WelsaRioPhotoActivity) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        activity.finish()
    }
}
