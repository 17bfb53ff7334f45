/*
 * Hides the matched anchor's still image in FastMatchEnterFragment once the player reports that
 * rendering has started.
 */
package app.feed

import android.view.View
import android.widget.ImageView
import app.res2.IdRes
import com.aliyun.player.IPlayer

class RenderingStartListener internal constructor(private val fragment: FastMatchEnterFragment) : IPlayer.OnRenderingStartListener {
    override fun onRenderingStart() {
        fragment.requireView().findViewById<ImageView>(IdRes.fast_match_enter_fragment_matched_anchor_image).visibility = View.GONE
    }
}
