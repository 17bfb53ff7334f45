/*
 * Names the compressed file after the source's last path segment with _c placed before .jpg, so
 * a/b/x.jpg becomes x_c.jpg.
 */
package app.callback

import top.zibin.luban.OnRenameListener

object JpgThumbnailRenamer : OnRenameListener {
    override fun rename(filePath: String): String {
        val c = filePath.substring(filePath.lastIndexOf("/") + 1)
            .replace(".jpg", "_c.jpg")
        return c
    }
}
