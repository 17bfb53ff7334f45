/*
 * Keeps activity.stopped true while the match animation is running.
 */
package app.callback

import android.animation.Animator
import com.galnovo.main.activity.MatchBaseActivity

/**
 * 动画回调
 */
class MatchAnimatorListener(val activity: MatchBaseActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // The framework calls onAnimationEnd after onAnimationCancel as well, so a cancelled
        // animation also clears the flag.
        activity.stopped = false
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
        activity.stopped = true
    }
}
