/*
 * Drives a black glow on the start-matching tip text from an animator's current value.
 */
package app.feed

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.TextView
import app.res2.IdRes

class TipShadowUpdateListener internal constructor(private val fragment: MatchPrepareFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val textView = fragment.view?.findViewById<TextView>(IdRes.main_match_v3_prepare_fragment_start_matching_tips)
        if (null != textView) {
            // animatedValue must be a Float; 1.0 gives alpha 128 and 0.5 gives 64, with a 3 px
            // radius and no offset.
            textView.setShadowLayer(3f, 0f, 0f, Color.argb(((animation.animatedValue as Float) * 128).toInt(), 0, 0, 0))
        }
    }

}
