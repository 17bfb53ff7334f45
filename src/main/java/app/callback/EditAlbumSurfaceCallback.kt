/*
 * Keeps the edit screen's player tied to its surface: it is set on creation, redrawn on a size or
 * format change, and cleared on destruction.
 */
package app.callback

import android.view.SurfaceHolder
import com.galnovo.main.activity.EditAlbumActivity

class EditAlbumSurfaceCallback(private val a: EditAlbumActivity) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        a.player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        a.player?.redraw()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        a.player?.setDisplay(null)
    }
}
