/*
 * Ties the video activity's player to the SurfaceView's lifetime: the player is attached on
 * create, redrawn on change and detached on destroy. Each call does nothing while activity.player
 * is null.
 */
package app.welsario

import android.view.SurfaceHolder
import com.galnovo.common.welsario.WelsaRioVideoActivity

/**
 * 视频 surface 回调。
 */
class VideoSurfaceCallback(
    private val activity: WelsaRioVideoActivity
) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        activity.player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        activity.player?.redraw()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activity.player?.setDisplay(null)
    }
}
