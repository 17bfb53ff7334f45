package util

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri

/** The size to show a picked picture at: its own size, scaled down to the screen width when wider. */
object ImageSizeHelper {
    @JvmStatic
    fun getImageSize(uri: Uri, activity: Activity?): Point {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            activity?.contentResolver?.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            // unreadable: size unknown
        }
        val w = options.outWidth
        val h = options.outHeight
        if (w <= 0 || h <= 0) {
            return Point(0, 0)
        }
        val screen = activity?.resources?.displayMetrics?.widthPixels ?: w
        return if (w > screen && screen > 0) Point(screen, (h.toLong() * screen / w).toInt()) else Point(w, h)
    }
}
