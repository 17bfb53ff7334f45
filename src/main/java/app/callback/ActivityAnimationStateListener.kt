/*
 * Sets the activity's stopped flag to true while an animation is running and back to false once it
 * ends; repeat and cancel callbacks leave the flag alone.
 */
package app.callback

import android.animation.Animator
import com.galnovo.main.activity.MatchBaseActivity

class ActivityAnimationStateListener(private val activity: MatchBaseActivity) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        activity.stopped = false
    }
    override fun onAnimationStart(animation: Animator) {
        activity.stopped = true
    }
}
