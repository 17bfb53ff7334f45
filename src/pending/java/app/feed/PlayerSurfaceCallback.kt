package app.feed

import android.view.SurfaceHolder

class PlayerSurfaceCallback(val fragment: FastMatchEnterFragment) :
    SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        FastMatchEnterFragment.getAliPlayer(fragment).setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        FastMatchEnterFragment.getAliPlayer(fragment).redraw()
    }

    /**
     * Detaching the display stops the player from drawing to a surface that no longer exists.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        FastMatchEnterFragment.getAliPlayer(fragment).setDisplay(null)
    }
}
