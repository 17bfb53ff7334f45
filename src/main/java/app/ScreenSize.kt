package app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Screen metrics for screens laid out against a design canvas (designWidth x designHeight):
 * scale is the ratio of the screen diagonal (px) to the design diagonal, so one design unit is
 * scale px. adapt resizes a view tree laid out in dp to that scale.
 */
object ScreenSize {
    @JvmStatic
    var width = 0

    @JvmStatic
    var height = 0

    @JvmStatic
    var designWidth = 375

    @JvmStatic
    var designHeight = 667

    @JvmStatic
    var scale = 1.0

    /** Multiplies every fixed size, margin and text size under view by scale / density. */
    @JvmStatic
    fun adapt(view: View) {
        val density = view.resources.displayMetrics.density
        if (density <= 0f || scale <= 0.0) {
            return
        }
        val factor = (scale / density).toFloat()
        if (factor == 1f) {
            return
        }
        adaptTree(view, factor)
    }

    private fun adaptTree(view: View, factor: Float) {
        val params = view.layoutParams
        if (params != null) {
            if (params.width > 0) params.width = Math.round(params.width * factor)
            if (params.height > 0) params.height = Math.round(params.height * factor)
            if (params is ViewGroup.MarginLayoutParams) {
                params.setMargins(
                    Math.round(params.leftMargin * factor), Math.round(params.topMargin * factor),
                    Math.round(params.rightMargin * factor), Math.round(params.bottomMargin * factor)
                )
            }
            view.layoutParams = params
        }
        if (view is TextView) {
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, view.textSize * factor)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                adaptTree(view.getChildAt(i), factor)
            }
        }
    }
}
