package app.callback

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.res2.IdRes
import com.galnovo.main.activity.EditAlbumActivity

/**
 * The price and visible time chosen on the editor: the digits of the selected price and time
 * labels. The price is 0 while the price row is hidden.
 */
object AlbumMediaParams {
    @JvmStatic
    fun price(activity: EditAlbumActivity): String {
        val row = activity.findViewById<LinearLayout>(IdRes.ll_price)
        if (row.visibility != View.VISIBLE) {
            return "0"
        }
        return digits(row, activity.selectedPriceIndex)
    }

    @JvmStatic
    fun time(activity: EditAlbumActivity): String {
        return digits(activity.findViewById(IdRes.ll_time), activity.selectedTimeIndex)
    }

    private fun digits(row: LinearLayout, index: Int): String {
        val child = row.getChildAt(index) as? TextView ?: return "0"
        val text = child.text.toString().filter { it.isDigit() }
        return if (text.isEmpty()) "0" else text
    }
}
