package app.dialog

import android.animation.ObjectAnimator

/**
 * Runs after the VIP card has scaled in: the light keeps spinning while the dialog shows and is
 * stopped once it has been closed, so the endless animator does not outlive it.
 */
class PostScaleRunnable(private val owner: VipRechargeDialog, private val spin: ObjectAnimator) : Runnable {
    override fun run() {
        val shown = owner.isAdded && owner.dialog?.isShowing == true
        if (!shown) {
            spin.cancel()
            return
        }
        owner.mRoot.postDelayed(this, 1500)
    }
}
