/*
 * Ties the activity's player to the SurfaceView's lifecycle by attaching the display when the
 * surface is created, redrawing it on size or format changes, and detaching it when the surface is
 * destroyed.
 */
package app.callback

import android.view.SurfaceHolder
import com.galnovo.main.activity.CertificationVideoPreviewActivity

/**
 * 视频播放SurfaceView回调
 */
class CertificationSurfaceCallback(val activity: CertificationVideoPreviewActivity) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        // The safe call skips binding when player is still null.
        activity.player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        activity.player?.redraw()
    }

    /**
     * The surface can't be drawn to after destruction, so the player's display is cleared here.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activity.player?.setDisplay(null)
    }
}
