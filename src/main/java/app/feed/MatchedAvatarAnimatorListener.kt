/*
 * Listener that acts when a preceding animation ends. It reveals the dot loading view and the
 * matched user's avatar, loads the avatar image from the match result, and starts the two
 * animators passed in. Start, cancel and repeat are ignored.
 */
package app.feed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import app.res2.IdRes
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.custom.EdithDotLoadingView2
import com.galnovo.main.bean.MatchV3MatchInfo
import image.ImageLoader

class MatchedAvatarAnimatorListener(
    private val fragment: MatchLoadingFragment,
    private val result: MatchV3MatchInfo,
    private val dotAnimator: ObjectAnimator,
    private val avatarAnimator: ObjectAnimator
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        // All three checks must hold: the fragment is not hidden, its activity exists and is not
        // finishing, and a match was found. Otherwise nothing is shown or started.
        if (!fragment.isHidden) {
            val activity = fragment.activity
            if (activity != null && !activity.isFinishing) {
                if (fragment.matchFound) {
                    // These casts throw if the cached view is missing or of another type.
                    val dot = fragment.findCachedView(IdRes.dot_loading_view) as EdithDotLoadingView2
                    dot.visibility = View.VISIBLE
                    val userAvatar = fragment.findCachedView(IdRes.matched_user_avatar) as RoundedImageView
                    userAvatar.visibility = View.VISIBLE
                    ImageLoader.load(
                        fragment.activity,
                        result.avatar,
                        fragment.findCachedView(IdRes.matched_user_avatar) as RoundedImageView
                    )
                    dotAnimator.start()
                    avatarAnimator.start()
                }
            }
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}

    override fun onAnimationRepeat(animation: Animator?) {}
}
