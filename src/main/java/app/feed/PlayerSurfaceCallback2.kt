/*
 * Passes the surface's lifecycle on to the host's player: it attaches the display when the surface
 * is created and redraws when the surface changes. It detaches on destroy. Each call does nothing
 * when the player is null.
 */
package app.feed

import android.view.SurfaceHolder

class PlayerSurfaceCallback2(private val host: FullVideoFragment) : SurfaceHolder.Callback {

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        host.player?.redraw()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        host.player?.setDisplay(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The display is cleared so the player stops drawing to a surface that is gone.
        host.player?.setDisplay(null)
    }
}
