package app.feed

import android.animation.Animator
import android.view.View
import app.res2.IdRes
import com.galnovo.common.custom.EdithPopupBubbleView

class PopupHideListener(val fragment: FastMatchEnterFragment) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator?) {}

    /**
     * Hides the bubble only after the animation finishes; does nothing once the fragment's view is
     * gone.
     */
    override fun onAnimationEnd(animator: Animator?) {
        val rootView = fragment.view ?: return
        val bubbleView = rootView.findViewById<EdithPopupBubbleView>(IdRes.fast_match_enter_fragment_match_start_popup_bubble_view) // 查找View控件
        bubbleView.visibility = View.GONE // 隐藏View控件
    }

    override fun onAnimationCancel(animator: Animator?) {}

    override fun onAnimationRepeat(animator: Animator?) {}
}
