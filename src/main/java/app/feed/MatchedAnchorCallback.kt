/*
 * Takes the server's reply to a fast-match request and turns it into the fragment's matched-anchor
 * card. An error, a non-zero code or an empty info array only hides loading and calls setupViews.
 * On success it parses the first info entry into fragment.matchedAnchor and hides the connecting
 * group. It then shows the card and bottom buttons and rebinds the chat and next buttons. It fills
 * the card one of two ways depending on whether video_auth is empty, and finally scales and fades
 * the card in.
 */
package app.feed

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.text.TextUtils
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.alibaba.fastjson.JSON
import com.aliyun.player.source.UrlSource
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.http.HttpCallback
import com.galnovo.common.widget.roundwidget.OhRoundTextView
import com.galnovo.main.bean.FastMatchedAnchorInfoBean
import image.ImageLoader
import anim.SmoothInterpolator
import app.res2.IdRes.fast_match_enter_fragment_bottom_button_group
import app.res2.IdRes.fast_match_enter_fragment_break_button
import app.res2.IdRes.fast_match_enter_fragment_continue_button
import app.res2.IdRes.fast_match_enter_fragment_match_connecting_group
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_avatar
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_country_flag
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_display_border
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_display_container
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_follows_number
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_image
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_info_group
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_name
import app.res2.IdRes.fast_match_enter_fragment_matched_anchor_video
import app.res2.StringRes.chat
import app.res2.StringRes.next

/**
 * All state it writes lives on the fragment it holds, so one instance serves only that fragment.
 */
class MatchedAnchorCallback(private val fragment: FastMatchEnterFragment) : HttpCallback() {

    override fun onError(msg: String?) {
        super.onError(msg)
        // Stops before any view work when the host activity is gone or closing, so nothing is
        // drawn onto a screen that is going away.
        if (fragment.activity == null || fragment.activity!!.isFinishing) return
        fragment.hideLoading()
        // Without an anchor the fragment rebuilds its own views, the same fallback used for a bad
        // reply below.
        fragment.setupViews()
    }

    override fun onSuccess(code: Int, msg: String?, info: Array<out String>?) {
        if (fragment.activity == null || fragment.activity!!.isFinishing) return
        // A non-zero code, a null array and an empty array all count as failure and take the error
        // path.
        if (code != 0 || info == null || info.isEmpty()) {
            fragment.hideLoading()
            fragment.setupViews()
            return
        }
        // Only info[0] is parsed; any later entries are ignored, and the result replaces the
        // fragment's previous matchedAnchor.
        fragment.matchedAnchor =
            JSON.parseObject(info[0], FastMatchedAnchorInfoBean::class.java)
        fragment.hideLoading()
        with(fragment.requireView().findViewById<CardView>(fast_match_enter_fragment_matched_anchor_display_container)) {
            visibility = View.VISIBLE
        }
        with(fragment.requireView().findViewById<ImageView>(fast_match_enter_fragment_matched_anchor_image)) {
            visibility = View.VISIBLE
        }
        with(fragment.requireView().findViewById<ConstraintLayout>(fast_match_enter_fragment_matched_anchor_info_group)) {
            visibility = View.VISIBLE
            // Alpha is forced to 1 so the info group shows even if an earlier state left it
            // transparent.
            alpha = 1f
        }
        // TextUtils.isEmpty treats null as empty, so a missing video_auth hides the video surface
        // just like an empty one.
        if (!TextUtils.isEmpty(fragment.matchedAnchor?.video_auth)) {
            fragment.requireView().findViewById<SurfaceView>(fast_match_enter_fragment_matched_anchor_video).visibility =
                View.VISIBLE
        } else {
            fragment.requireView().findViewById<SurfaceView>(fast_match_enter_fragment_matched_anchor_video).visibility =
                View.GONE
        }
        with(fragment.requireView().findViewById<Group>(fast_match_enter_fragment_bottom_button_group)) {
            visibility = View.VISIBLE
        }
        with(fragment.requireView().findViewById<LinearLayout>(fast_match_enter_fragment_match_connecting_group)) {
            // The connecting group is both made transparent and removed from layout, so a later
            // fade-in starts from 0.
            alpha = 0f
            visibility = View.GONE
        }
        with(fragment.requireView().findViewById<View>(fast_match_enter_fragment_matched_anchor_display_border)) {
            alpha = 0f
        }
        with(fragment.requireView().findViewById<OhRoundTextView>(fast_match_enter_fragment_continue_button)) {
            // Labels and listeners are set again on every success, and setOnClickListener replaces
            // any listener bound earlier.
            text = fragment.getString(chat)
        }
        fragment.requireView().findViewById<OhRoundTextView>(fast_match_enter_fragment_continue_button)
            .setOnClickListener(FastMatchPermissionClick(fragment))
        with(fragment.requireView().findViewById<TextView>(fast_match_enter_fragment_break_button)) {
            text = fragment.getString(next)
        }
        fragment.requireView().findViewById<TextView>(fast_match_enter_fragment_break_button)
            .setOnClickListener(FastMatchSkipClick(fragment))
        // Same test as the surface visibility above, so a visible surface always goes with the
        // branch that starts playback.
        if (!TextUtils.isEmpty(fragment.matchedAnchor?.video_auth)) {
            ImageLoader.displayImage(
                fragment.activity,
                fragment.matchedAnchor?.video_banner,
                fragment.requireView().findViewById(fast_match_enter_fragment_matched_anchor_image)
            )
            ImageLoader.displayAvatar(
                fragment.activity,
                fragment.matchedAnchor?.avatar,
                fragment.requireView()
                    .findViewById(fast_match_enter_fragment_matched_anchor_avatar)
            )
            fragment.requireView().findViewById<RoundedImageView>(fast_match_enter_fragment_matched_anchor_country_flag).visibility =
                View.VISIBLE
            ImageLoader.displayFlag(
                fragment.activity,
                fragment.matchedAnchor?.countryIcon,
                fragment.requireView().findViewById(fast_match_enter_fragment_matched_anchor_country_flag)
            )
            with(fragment.requireView().findViewById<TextView>(fast_match_enter_fragment_matched_anchor_name)) {
                text = fragment.matchedAnchor?.user_nickname
            }
            with(fragment.requireView().findViewById<TextView>(fast_match_enter_fragment_matched_anchor_follows_number)) {
                // A null fans count shows as "0"; for example, fans = 1200 shows "1200".
                text = (fragment.matchedAnchor?.fans ?: 0).toString()
            }
            // The rendering listener is attached before prepare and start so the first-frame
            // callback cannot be missed.
            fragment.mAliPlayer.setOnRenderingStartListener(RenderingStartListener(fragment))
            val authInfo = fragment.matchedAnchor?.video_auth
            try {
                val urlSource = UrlSource()
                urlSource.uri = authInfo
                fragment.mAliPlayer.setDataSource(urlSource)
                fragment.mAliPlayer.prepare()
                fragment.mAliPlayer.start()
                // The flag is set only after start returns, so any exception thrown while setting
                // the source, preparing or starting leaves isVideoPlaying unchanged.
                fragment.isVideoPlaying = true
            } catch (e: Exception) {
                // Playback failure is only logged; the card still shows and animates with the
                // banner image.
                e.printStackTrace()
            }
        } else {
            // Without a video the avatar fills the main image and the country icon takes the avatar slot.
            ImageLoader.displayImage(
                fragment.activity,
                fragment.matchedAnchor?.avatar,
                fragment.requireView().findViewById(fast_match_enter_fragment_matched_anchor_image)
            )
            ImageLoader.displayImage(
                fragment.activity,
                fragment.matchedAnchor?.countryIcon,
                fragment.requireView()
                    .findViewById(fast_match_enter_fragment_matched_anchor_avatar)
            )
            // The flag view is hidden because its icon has already been placed in the avatar slot.
            fragment.requireView().findViewById<RoundedImageView>(fast_match_enter_fragment_matched_anchor_country_flag).visibility =
                View.GONE
            with(fragment.requireView().findViewById<TextView>(fast_match_enter_fragment_matched_anchor_name)) {
                text = fragment.matchedAnchor?.user_nickname
            }
            with(fragment.requireView().findViewById<TextView>(fast_match_enter_fragment_matched_anchor_follows_number)) {
                text = (fragment.matchedAnchor?.fans ?: 0).toString()
            }
        }
        // The card grows from zero size and full transparency to its normal size and opacity. It
        // is therefore visible from the start but only appears as the animation runs.
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
            fragment.requireView().findViewById(fast_match_enter_fragment_matched_anchor_display_container),
            scaleXHolder,
            scaleYHolder,
            alphaHolder
        )
        // 400 ms, started last so every view and image request above is already in place when the
        // card appears.
        animator.duration = 400
        animator.interpolator = SmoothInterpolator()
        animator.start()
    }
}
