/*
 * Sets the AudiencePlayAndPushFragment's animationPaused flag to true when an animation starts and
 * false when it ends; cancel and repeat leave the flag unchanged.
 */
package app.anchor

import android.animation.Animator

class CallAnimationListener(private val fragment: AudiencePlayAndPushFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(p0: Animator) {
        fragment.animationPaused = true
    }

    override fun onAnimationEnd(p0: Animator) {
        fragment.animationPaused = false
    }

    override fun onAnimationCancel(p0: Animator) {
        // Not needed
    }

    override fun onAnimationRepeat(p0: Animator) {
        // Not needed
    }
}
