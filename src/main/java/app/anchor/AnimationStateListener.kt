/*
 * Sets the fragment's animationPaused flag to true when an animation starts and back to false when
 * it ends; cancel and repeat leave the flag unchanged.
 */
package app.anchor

import android.animation.Animator

class AnimationStateListener(val fragment: AudiencePlayAndPushFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        fragment.animationPaused = true
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.animationPaused = false
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
