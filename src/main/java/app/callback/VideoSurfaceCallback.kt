/*
 * Ties the FeedVideoPlayActivity's player to the surface lifecycle. It attaches the holder on
 * creation, redraws on size or format change and detaches the display on destruction, doing
 * nothing while player is null.
 */
package app.callback

import android.view.SurfaceHolder
import com.galnovo.main.activity.FeedVideoPlayActivity

class VideoSurfaceCallback(
    val activity: FeedVideoPlayActivity
    ) : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            activity.player?.setDisplay(holder)
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
            if (activity.player != null) activity.player!!.redraw()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            activity.player?.setDisplay(null)
        }
    }
