/*
 * Connects a TextureView's surface lifecycle to the fragment's player: a new Surface is wrapped
 * and attached when the texture becomes available, and it is detached and released when the
 * texture is destroyed.
 */
package app.anchor

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * 视频表面监听器
 */
class VideoSurfaceListener(private val fragment: AudienceIncomingCallFragment) : TextureView.SurfaceTextureListener {

    private var videoSurface: Surface? = null

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // Releases any earlier Surface first, so none is left unreleased when the texture becomes
        // available again.
        videoSurface?.release()
        videoSurface = Surface(surface)
        fragment.player?.setSurface(videoSurface)
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        fragment.player?.redraw()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        fragment.player?.setDisplay(null)
        videoSurface?.release()
        videoSurface = null
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Nothing to do
    }
}
