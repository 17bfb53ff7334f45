/*
 * Keeps the preview activity's player bound to the SurfaceView. The player is attached on
 * creation, redrawn on a size or format change, and detached on destruction, and each call is
 * skipped while the player is null.
 */
package app.callback

import android.view.SurfaceHolder
import com.galnovo.main.activity.FeedPreviewVideoActivity

// 预览视频 SurfaceView 生命周期回调
class PreviewSurfaceCallback(
    private val activity: FeedPreviewVideoActivity
) : SurfaceHolder.Callback {

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        activity.player?.redraw()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        activity.player?.setDisplay(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        activity.player?.setDisplay(null)
    }
}
