/*
 * Runs after layout, finds the sheet's BottomSheetBehavior on the content view's parent and makes
 * the sheet non-hideable.
 */
package beauty

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandSheetRunnable(val view: View) : Runnable {
    override fun run() {
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)
        behavior.setHideable(false)
    }
}
