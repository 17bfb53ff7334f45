package app.main.util

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Fragment helpers for pages that live in an activity but are not fragments themselves. */
object FragmentUtils {
    /**
     * Adds fragment to the activity behind context, into the container containerViewId (a view of
     * the activity's hierarchy). Nothing happens when context is not a FragmentActivity or the
     * activity is finishing; state loss is allowed, as the page may be set up while the activity
     * is being restored.
     */
    @JvmStatic
    fun addFragment(context: Context?, fragment: Fragment, containerViewId: Int) {
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing) return
        activity.supportFragmentManager.beginTransaction()
            .add(containerViewId, fragment)
            .commitAllowingStateLoss()
    }
}
