/*
 * Handles a debounced tap on the fast-match start button by asking for camera and microphone
 * permission through the fragment's helper. On grant it swaps the bottom buttons for the
 * connecting view, plays one combined animation and starts the match check only the first time.
 * HideGroupAnimatorListener receives the animation's events and FastMatchCheckCallback the check
 * result. On denial it may show a dialog whose positive button runs FastMatchOpenSettingsLambda
 * with the denied permission lists.
 */
package app.feed

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import anim.SmoothInterpolator
import app.DensityUtil
import app.NoDoubleClickListener
import app.PermissionMessage
import app.ToastUtil
import app.dialog.ConfirmDialog
import app.live.AnalyticsTracker
import app.res2.IdRes
import app.res2.StringRes
import app.listener.PermissionCallback
import stats.ActionEvent
import report.EventReporter

class FastMatchPermissionClick internal constructor(private val fragment: FastMatchEnterFragment) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // If helpUtil is null the safe call skips the request, so the tap does nothing.
        fragment.helpUtil?.requestPermissions(PERMISSIONS, object : PermissionCallback<Boolean?>() {
            override fun onGranted(o: Boolean?) {
                // o is a nullable Boolean; null and false both take the else branch and show the
                // camera-refused toast.
                if (true == o as Boolean?) {
                    fragment.requireView().findViewById<Group>(IdRes.fast_match_enter_fragment_bottom_button_group).visibility = View.GONE
                    fragment.requireView().findViewById<LinearLayout>(IdRes.fast_match_enter_fragment_match_connecting_group).visibility = View.VISIBLE
                    // Scales the anchor card from 1.0 to 1.1 on both axes over 1000 ms, the
                    // longest animator in the set.
                    val propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f)
                    val propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f)
                    val enlargeAnimatorSet = ObjectAnimator.ofPropertyValuesHolder(fragment.requireView().findViewById<CardView>(IdRes.fast_match_enter_fragment_matched_anchor_display_container), propertyValuesHolder1, propertyValuesHolder2)
                    enlargeAnimatorSet.duration = 1000
                    // Timeline of the set: info fades out over 0–200 ms, border fades in and the
                    // connecting view rises over 200–400 ms, the connecting view fades in over
                    // 200–1000 ms, and the scale runs 0–1000 ms.
                    val borderFadeInAnimator = ObjectAnimator.ofFloat(fragment.requireView().findViewById<View>(IdRes.fast_match_enter_fragment_matched_anchor_display_border), "alpha", 0f, 1f)
                    borderFadeInAnimator.duration = 200
                    borderFadeInAnimator.startDelay = 200
                    val infoFadeOutAnimator = ObjectAnimator.ofFloat(fragment.requireView().findViewById<ConstraintLayout>(IdRes.fast_match_enter_fragment_matched_anchor_info_group), "alpha", 1f, 0f)
                    infoFadeOutAnimator.duration = 200
                    val loadingFadeInAnimator = ObjectAnimator.ofFloat(fragment.requireView().findViewById<LinearLayout>(IdRes.fast_match_enter_fragment_match_connecting_group), "alpha", 0f, 1f)
                    loadingFadeInAnimator.duration = 800
                    loadingFadeInAnimator.startDelay = 200
                    // translationY starts at 13 dp converted to pixels and ends at 0, so the
                    // connecting view slides up into its laid-out place.
                    val loadingTranslateAnimator = ObjectAnimator.ofFloat(fragment.requireView().findViewById<LinearLayout>(IdRes.fast_match_enter_fragment_match_connecting_group), "translationY", DensityUtil.dp2px(13).toFloat(), 0f)
                    loadingTranslateAnimator.duration = 200
                    loadingTranslateAnimator.startDelay = 200
                    val animatorSet = AnimatorSet()
                    // Setting the interpolator on the AnimatorSet applies SmoothInterpolator to
                    // every child animator.
                    animatorSet.interpolator = SmoothInterpolator()
                    animatorSet.addListener(HideGroupAnimatorListener(fragment))
                    animatorSet.playTogether(enlargeAnimatorSet, borderFadeInAnimator, infoFadeOutAnimator, loadingFadeInAnimator, loadingTranslateAnimator)
                    animatorSet.start()
                    // hasStarted is never cleared here, so later grants still replay the animation
                    // and send the report but only show a toast instead of a second check.
                    if (fragment.hasStarted) {
                        ToastUtil.show(fragment.getString(app.call.StringRes.please_dont_repeat_your_action))
                    } else {
                        fragment.hasStarted = true
                        AnalyticsTracker.track(fragment.matchedAnchor?.uid, 3, "", FastMatchCheckCallback(fragment))
                    }
                    EventReporter.report(ActionEvent("01010220201", fragment.matchedAnchor?.uid, 15))
                } else {
                    ToastUtil.showRes(StringRes.permission_camera_refused)
                }
            }

            override fun onDenied(o: Boolean?, listDeniedPermission: List<List<String>>) {
                // Only a false o with a non-empty first denied list goes on to the dialog;
                // listDeniedPermission must hold at least one element.
                if (o as Boolean || listDeniedPermission[0].isEmpty()) return
                val activity = fragment.activity
                // A detached fragment has no activity, so no dialog is shown.
                if (null == activity) return
                val fragmentManager = activity.supportFragmentManager
                if (null != fragmentManager) {
                    val message = fragment.getString(StringRes.permission_setting_tip)
                    val permissionText = PermissionMessage.buildPermissionText(listDeniedPermission)
                    val negativeText = fragment.getString(StringRes.cancel)
                    val positiveText = fragment.getString(StringRes.main_me_v2_item_title_setting)
                    // Cancel only dismisses; the positive button hands the same denied lists that
                    // PermissionMessage turned into the dialog text to
                    // FastMatchOpenSettingsLambda.
                    ConfirmDialog.newInstance(message, permissionText, negativeText, positiveText,
                            { it.dismiss() }
                    , FastMatchOpenSettingsLambda(fragment, listDeniedPermission)).show(fragmentManager, "ShowPhoto")
                }
            }
        })
    }

}
