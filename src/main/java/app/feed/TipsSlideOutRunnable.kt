package app.feed

import android.animation.ObjectAnimator
import androidx.cardview.widget.CardView
import app.DensityUtil
import app.res2.IdRes
import anim.SmoothInterpolator

/**
 * The reverse of TipsSlideInRunnable: it moves the card from 0 up to 120dp above over 800 ms.
 */
class TipsSlideOutRunnable(private val fragment: FastMatchEnterFragment?) : Runnable {
    override fun run() {
        // Posted 3 s ahead, it may run after the fragment's view is gone; then it does nothing.
        val card = fragment?.view?.findViewById<CardView>(IdRes.fast_match_enter_fragment_call_dismiss_tips_group) ?: return
        val tipsSlideOutAnimator = ObjectAnimator.ofFloat(
            card,
            "translationY",
            0f, -DensityUtil.dp2px(120).toFloat()
        )
        tipsSlideOutAnimator.duration = 800L
        tipsSlideOutAnimator.interpolator = SmoothInterpolator()
        tipsSlideOutAnimator.start()
    }
}
