/*
 * Plays a VipRechargeDialog's entrance. The owner's mRoot scales and fades in from zero over 500
 * ms while mSpreadLight starts rotating endlessly. A PostScaleRunnable holding that rotation
 * animator is then posted on mRoot to run 1500 ms later.
 */
package app.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import anim.SmoothInterpolator

class LightAnimationRunnable(private val owner: VipRechargeDialog) : Runnable {
    override fun run() {

        // 设置弹窗的缩放
        val propertyScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val propertyScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val propertyAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(owner.mRoot, propertyScaleX, propertyScaleY, propertyAlpha)
        scaleAnimator.duration = 500
        scaleAnimator.interpolator = SmoothInterpolator()
        scaleAnimator.start()

        // 旋转背景
        val repeatAnimator = ObjectAnimator.ofFloat(owner.mSpreadLight, "rotation", 0f, 360f)
        repeatAnimator.repeatMode = ValueAnimator.RESTART
        repeatAnimator.repeatCount = ValueAnimator.INFINITE
        // One 360° turn per 6000 ms with a linear interpolator gives a steady 60° per second.
        // Restarting at 0° shows no jump, since 0° looks the same as 360°.
        repeatAnimator.duration = 6000
        repeatAnimator.interpolator = LinearInterpolator()
        repeatAnimator.start()

        // 缩放动画结束后执行
        owner.mRoot.postDelayed(PostScaleRunnable(owner, repeatAnimator), 1500)
    }
}
