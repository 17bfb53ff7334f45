package app.anchor

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * 视频表面监听器
 */
class VideoSurfaceListener(private val fragment: AudienceIncomingCallFragment) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // The player gets a new Surface each time the texture becomes available.
        fragment.player?.setSurface(Surface(surface))
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        fragment.player?.redraw()
    }

    /**
     * Detaches the player before the texture goes away. Returning true lets the TextureView
     * release the SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        fragment.player?.setDisplay(null)
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Nothing to do
    }
}
