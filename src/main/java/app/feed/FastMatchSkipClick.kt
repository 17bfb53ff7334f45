/*
 * Skips the anchor now shown: a debounced tap logs an analytics event, hides the anchor and the
 * bottom buttons, then has FastMatchEnterFragment begin a new match.
 */
package app.feed

import android.view.View
import androidx.constraintlayout.widget.Group
import app.NoDoubleClickListener
import app.res2.IdRes
import analytics.Analytics

class FastMatchSkipClick internal constructor(private val fragment: FastMatchEnterFragment) : NoDoubleClickListener() {
    override fun onNoDoubleClick(v: View?) {
        Analytics.track("01010220202", 19)
        fragment.hideMatchedAnchor()
        fragment.requireView().findViewById<Group>(IdRes.fast_match_enter_fragment_bottom_button_group).visibility = View.GONE
        fragment.startMatching()
    }
}
