/*
 * Slides the tips card down from 120 dp above into its resting position over 800 ms with a smooth
 * interpolator. It must run while the fragment still has a view, because requireView throws
 * otherwise.
 */
package app.feed

import android.animation.ObjectAnimator
import androidx.cardview.widget.CardView
import app.DensityUtil
import app.res2.IdRes
import anim.SmoothInterpolator

class TipsSlideInRunnable(private val fragment: FastMatchEnterFragment?) : Runnable {
    override fun run() {
        val tipsSlideInAnimator = ObjectAnimator.ofFloat(
            fragment!!.requireView().findViewById<CardView>(IdRes.fast_match_enter_fragment_call_dismiss_tips_group),
            "translationY",
            -DensityUtil.dp2px(120).toFloat(), 0f
        )
        tipsSlideInAnimator.duration = 800L
        tipsSlideInAnimator.interpolator = SmoothInterpolator()
        tipsSlideInAnimator.start()
    }
}
