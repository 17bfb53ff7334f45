/*
 * Animator listener that hides the matched anchor info group once its animation ends. Start,
 * cancel and repeat are ignored, so a cancelled animation leaves the group as it was.
 */
package app.feed

import android.animation.Animator
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.res2.IdRes

class HideGroupAnimatorListener(private val fragment: FastMatchEnterFragment?) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        val group = fragment!!.requireView().findViewById<ConstraintLayout>(IdRes.fast_match_enter_fragment_matched_anchor_info_group)
        group.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
