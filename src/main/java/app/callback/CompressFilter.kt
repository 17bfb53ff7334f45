package app.callback

import top.zibin.luban.CompressionPredicate

/**
 * Compresses only real still images: an empty path or a GIF (which would lose its animation) is
 * uploaded as it is.
 */
object CompressFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !path.isNullOrEmpty() && !path.lowercase().endsWith(".gif")
    }
}
