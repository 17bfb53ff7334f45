/*
 * Helpers shared across screens: online-state badges, a click throttle, fragment transactions,
 * rounded backgrounds and Firebase Analytics events. Two mutable fields, lastClickTime and
 * followState, belong to the process and are shared by every caller. The fragment helpers are
 * Kotlin extensions, each with a renamed wrapper for Java callers, and every transaction commits
 * with commitAllowingStateLoss. Analytics events use the FirebaseAnalytics instance of the app
 * context.
 */
package app

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.config.CommonAppConfig
import app.config.DrawableRes
import app.config.StringRes
import bundle.BundleBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.galnovo.common.CommonAppContext
import java.io.Closeable
import java.io.IOException

object AppUtil {
    /**
     * Time of the last click that isFastClick accepted. There is one value for the whole app, so a
     * click on one screen also throttles clicks on another.
     */
    @JvmField
    var lastClickTime: Long = 0

    /** The follow state (1 following, 0 not) of the last follow / unfollow the user made. */
    @JvmField
    var followState: Int = 0

    @JvmStatic
    fun setFollowState(state: Int) {
        // Only stores the value; no code here reacts to the change.
        followState = state
    }

    /**
     * 更新在线和忙碌状态的显示
     */
    @JvmStatic
    fun updateOnlineState(tvState: TextView, vState: View, onlineState: Int) {
        // Only states 3, 0 and 2 change the views. Any other value leaves the text and background
        // as they were, so a reused view keeps its previous state.
        when (onlineState) {
            3 -> {
                tvState.setText(StringRes.user_home_online_state_online)
                vState.background = CommonAppContext.sInstance.getDrawable(DrawableRes.user_state_online_bg)
            }
            0 -> {
                tvState.setText(StringRes.user_home_online_state_offline)
                vState.background = CommonAppContext.sInstance.getDrawable(DrawableRes.user_state_offline_bg)
            }
            2 -> {
                tvState.setText(StringRes.user_home_online_state_talking)
                vState.background = CommonAppContext.sInstance.getDrawable(DrawableRes.user_state_taliking_bg)
            }
        }
    }


    /**
     * 判断当前的Activity是否处于可见状态
     */
    @JvmStatic
    fun Activity.supportCommitFragmentTransaction(): Boolean {
        // True only when the app is in the foreground and this activity is the shared current one.
        // Callers can check it before committing a transaction, since a plain commit after state
        // is saved throws.
        return CommonAppConfig.getInstance().isForeground && CommonAppContext.sInstance.currentActivity == this
    }


    @JvmStatic
    fun isFastClick(): Boolean {
        // Returns true and records the time when at least 500 ms have passed since the last
        // accepted click. Within 500 ms it returns false and keeps the old time, so a burst of
        // taps is measured from the first one. Example: taps at 0, 300 and 600 ms after an
        // accepted tap give true, false, true.
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 500) {
            return false
        }
        lastClickTime = time
        return true
    }


    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            // A null closeable is a no-op. Only IOException is caught and printed; other
            // exceptions propagate.
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun clampFloat(value: Float, min: Float, max: Float): Float {
        var value = value
        // min is checked first, so if min > max, values below min give min and values above it
        // give max: clampFloat(5f, 10f, 0f) gives 10f.
        value = if (value < min) {
            min
        } else if (value > max) {
            max
        } else {
            value
        }
        return value
    }

    @JvmStatic
    fun clampInt(value: Int, min: Int, max: Int): Int {
        var value = value
        // Same order as clampFloat: clampInt(12, 0, 10) gives 10 and clampInt(-3, 0, 10) gives 0.
        value = if (value < min) {
            min
        } else if (value > max) {
            max
        } else {
            value
        }
        return value
    }

    @JvmStatic
    fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, containerViewId: Int) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(containerViewId, fragment)
        // commitAllowingStateLoss commits even after the activity has saved its state, at the cost
        // that the change can be lost if the activity is later restored from that state. The same
        // holds for every helper below.
        transaction.commitAllowingStateLoss()
    }

    @JvmStatic
    fun AppCompatActivity.hideFragmentInActivity(fragment: Fragment) {
        val transaction: FragmentTransaction = this.supportFragmentManager.beginTransaction()
        transaction.hide(fragment)
        transaction.commitAllowingStateLoss()
    }

    @JvmStatic
    fun AppCompatActivity.removeFragmentInActivity(fragment: Fragment) {
        val transaction: FragmentTransaction = this.supportFragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    @JvmStatic
    fun Fragment.replaceFragmentInFragment(fragment: Fragment, containerViewId: Int) {
        // Uses childFragmentManager, so containerViewId must be a view inside this fragment's own
        // layout.
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        transaction.replace(containerViewId, fragment)
        transaction.commitAllowingStateLoss()
    }

    @JvmStatic
    fun Fragment.removeFragmentInFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = this.childFragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    /** replaceFragmentInActivity called with the activity as the first argument. */
    @JvmStatic
    @JvmName("replaceFragmentOf")
    fun replaceFragmentInActivity(activity: AppCompatActivity, fragment: Fragment, containerViewId: Int) {
        // Java sees this as replaceFragmentOf. Under its plain name it would have the same JVM
        // signature (activity, fragment, int) as the extension above, which is why the rename is
        // needed.
        activity.replaceFragmentInActivity(fragment, containerViewId)
    }

    /** hideFragmentInActivity called with the activity as the first argument. */
    @JvmStatic
    @JvmName("hideFragmentOf")
    fun hideFragment(activity: AppCompatActivity, fragment: Fragment) {
        activity.hideFragmentInActivity(fragment)
    }

    /** Logs the analytics event name with one value (e.g. a gift's price). */
    @JvmStatic
    fun logEvent(name: String, value: Any?) {
        val params = Bundle()
        // A null value is logged as an empty string, never left out. Every value is sent as a
        // string under the key "value".
        params.putString("value", value?.toString() ?: "")
        FirebaseAnalytics.getInstance(CommonAppContext.sInstance).logEvent(name, params)
    }

    /** removeFragmentInActivity called with the activity as the first argument. */
    @JvmStatic
    @JvmName("removeFragmentOf")
    fun removeFragmentInActivity(activity: AppCompatActivity, fragment: Fragment) {
        activity.removeFragmentInActivity(fragment)
    }

    /** replaceFragmentInFragment called with the parent fragment as the first argument. */
    @JvmStatic
    @JvmName("replaceChildFragmentOf")
    fun replaceFragmentInFragment(parent: Fragment, fragment: Fragment, containerViewId: Int) {
        parent.replaceFragmentInFragment(fragment, containerViewId)
    }

    /** removeFragmentInFragment called with the parent fragment as the first argument. */
    @JvmStatic
    @JvmName("removeChildFragmentOf")
    fun removeFragmentInFragment(parent: Fragment, fragment: Fragment) {
        parent.removeFragmentInFragment(fragment)
    }

    /** As setRoundBackground with the radius in whole pixels (DensityUtil.dp2px). */
    @JvmStatic
    fun setRoundBackground(view: View, cornerRadius: Int, color: Int) {
        setRoundBackground(view, cornerRadius.toFloat(), color)
    }

    @JvmStatic
    fun setRoundBackground(view: View, cornerRadius: Float, color: Int) {
        val shape = GradientDrawable()
        // Fill and corners only, with no stroke. This replaces whatever background the view had.
        shape.setColor(color)
        shape.cornerRadius = cornerRadius
        view.background = shape
    }

    @JvmStatic
    fun setStrokeBackground(view: View, cornerRadius: Float, fillColor: Int, strokeWidth: Int, strokeColor: Int) {
        val shape = GradientDrawable()
        shape.setColor(fillColor)
        // The stroke width is in pixels, and the fill, stroke and corners share one drawable.
        shape.setStroke(strokeWidth, strokeColor)
        shape.cornerRadius = cornerRadius
        view.background = shape
    }



    @JvmStatic
    fun sendProfileLikeEvent(event: Int) {
        val params = Bundle()
        // Event 1 logs one method label and any other value logs the other.
        params.putString("method", if (event == 1) "喜欢" else "不喜欢")
        FirebaseAnalytics.getInstance(CommonAppContext.sInstance).logEvent("fire_profile_click_like", params)
    }
    /** True when activity is the one the user sees now (the app's current, resumed activity). */
    @JvmStatic
    fun isTopActivity(activity: Activity?): Boolean {
        // Compares by identity; a null activity gives false.
        return activity != null && CommonAppContext.sInstance.currentActivity === activity
    }

    // Select To Spend Currency
    @JvmStatic
    fun sendSpendCurrencyEvent(item_name: String?, value: String?) {
        val params = BundleBuilder.create("item_name", item_name, "value", value)
        // Adds the currency name "coin" to the bundle from BundleBuilder before logging.
        params.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coin");
        FirebaseAnalytics.getInstance(CommonAppContext.sInstance).logEvent("spend_virtual_currency", params)
    }

    @JvmStatic
    fun sendVipPurchaseEvent(price: String?, item_id: String?, currency: String?, payment_type: String?) {
        val params = BundleBuilder.create("price", price, "item_id", item_id)
        // The currency goes under Firebase's standard currency key and payment_type under a custom
        // key.
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putString("payment_type", payment_type);
        FirebaseAnalytics.getInstance(CommonAppContext.sInstance).logEvent("fire_popup_vip_purchase_pay", params)
    }
}
