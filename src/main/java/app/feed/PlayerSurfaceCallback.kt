/*
 * Ties the fragment's mAliPlayer to the surface lifecycle: it attaches the display when the
 * surface is created, redraws when the surface changes, and detaches the display with null when
 * the surface is destroyed.
 */
package app.feed

import android.view.SurfaceHolder

class PlayerSurfaceCallback(val fragment: FastMatchEnterFragment) :
    SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        fragment.mAliPlayer.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        fragment.mAliPlayer.redraw()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        fragment.mAliPlayer.setDisplay(null)
    }
}
