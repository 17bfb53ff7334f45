/*
 * Connects a TextureView's surface lifecycle to the feed item's player. When the texture becomes
 * available it is wrapped in a Surface, kept in textureSurface and handed to the player. Size
 * changes ask the player to redraw. On destroy the player is detached first and then the Surface
 * is released.
 */
package app.main;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface s = new Surface(surface);
        // The Surface is kept even when no player exists yet, so onSurfaceTextureDestroyed can
        // still release it.
        textureSurface = s;
        if (owner.player != null) {
            owner.player.setSurface(s);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (owner.player != null) {
            owner.player.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (owner.player != null) {
            // The player is detached before the Surface is released, so it does not keep drawing
            // into a freed surface.
            owner.player.setSurface(null);
        }
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public final FeedVideoItem owner;

    /**
     * Surface made in onSurfaceTextureAvailable; null before that and after destroy.
     */
    private Surface textureSurface;

    public TextureSurfaceListener(FeedVideoItem owner) {
        this.owner = owner;

    }
}
