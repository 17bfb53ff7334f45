/*
 * Ties the activity's player to the surface: it gets the holder on creation, redraws on size or
 * format changes and gets a null display when the surface is destroyed.
 */
package app.callback

import android.view.SurfaceHolder
import com.galnovo.main.activity.HostVerifyActivity

class HostVerifySurfaceCallback(val activity: HostVerifyActivity) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        // Each callback does nothing while the activity has no player.
        if (activity.player != null) {
            activity.player!!.setDisplay(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, i: Int, i1: Int, i2: Int) {
        if (activity.player != null) {
            activity.player!!.redraw()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        if (activity.player != null) {
            activity.player!!.setDisplay(null)
        }
    }
}
