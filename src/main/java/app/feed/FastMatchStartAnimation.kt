/*
 * Runs once as a Runnable to start the match-start screen's animations. It fills the popup bubble
 * view with the given image views and loads the host's latest anchor avatars into the avatar
 * views. Each loaded avatar then bobs up and down forever, each at its own random speed. The
 * bubble slides up with an elastic overshoot while fading in. It needs the host's view to exist,
 * since requireView throws otherwise. The endless avatar animations are cancelled when the host's
 * view lifecycle reaches ON_DESTROY.
 */
package app.feed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.Interpolator
import android.widget.ImageView
import app.DensityUtil
import image.ImageLoader
import app.res2.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.galnovo.common.custom.EdithPopupBubbleView
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Random
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

class FastMatchStartAnimation(
    private val host: FastMatchEnterFragment,
    private val bubbleTexts: ArrayList<RoundedImageView>,
    private val avatarViews: ArrayList<RoundedImageView>
) : Runnable {

    override fun run() {
        val bubbleView: EdithPopupBubbleView = host.requireView().findViewById(R.id.fast_match_enter_fragment_match_start_popup_bubble_view)
        bubbleView.addBubble(bubbleTexts)
        val animators = ArrayList<Animator>(4 * 4)
        val random = Random()
        var index = 0
        while (index < avatarViews.size) {
            // The loop stops at whichever is shorter, the avatar views or the avatar list; a null
            // config or list gives 0, so nothing is loaded or animated.
            val r = host.matchConfig?.latest_anchor_avatar?.size ?: 0
            if (index >= r) break;
            ImageLoader.load(host.activity, host.matchConfig?.latest_anchor_avatar?.get(index), avatarViews[index])
            val avatarAnimator = ObjectAnimator.ofFloat(
                avatarViews[index], "translationY",
                DensityUtil.dp2px(5).toFloat(), 0f)
            // nextInt(400) gives 0 to 399, so each avatar's half cycle lasts 600 to 999 ms and the
            // avatars drift out of step.
            avatarAnimator.duration = 600L + random.nextInt(400)
            avatarAnimator.repeatMode = ObjectAnimator.REVERSE
            avatarAnimator.repeatCount = ObjectAnimator.INFINITE

            animators.add(avatarAnimator)
            index++
        }

        val popUpAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
            host.requireView().findViewById<EdithPopupBubbleView>(R.id.fast_match_enter_fragment_match_start_popup_bubble_view),
            "translationY",
            DensityUtil.dp2px(70).toFloat(), 0f)
        popUpAnimator.duration = 800
        popUpAnimator.interpolator = ElasticOutInterpolator()
        popUpAnimator.start()

        val alphaAnimator = ObjectAnimator.ofFloat(
            host.requireView().findViewById<EdithPopupBubbleView>(R.id.fast_match_enter_fragment_match_start_popup_bubble_view),
            "alpha",
            0f, 1f)
        alphaAnimator.duration = 500
        alphaAnimator.interpolator = FastOutSlowInInterpolator()
        alphaAnimator.start()

        val animatorSet = AnimatorSet()
        // Only the avatar animators go in the set; the bubble animators are finite and were
        // started on their own.
        animatorSet.playTogether(animators)
        animatorSet.start()
        // Without this observer the infinite animators would keep running on views that have been
        // destroyed.
        host.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) animatorSet.cancel()
        })
    }

    private class ElasticOutInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val t = input.toDouble()
            // The curve has a period of 0.5 and an amplitude that decays as 2^(-10t). At t=0 it
            // gives 2^0·sin(-π/2)+1 = 0. At t=0.25 it gives about 0.177·1+1 ≈ 1.18, an overshoot.
            // At t=1 it gives about 1-1/1024.
            return (2.0.pow(-10 * t) * sin((t - 0.5 / 4) * (2 * PI) / 0.5) + 1).toFloat()
        }
    }

}
