/*
 * Names the compressed image after the last path segment, turning every ".jpg" into "_c.jpg".
 */
package app.callback

import top.zibin.luban.OnRenameListener

object CompressedFileRenamer : OnRenameListener {
    override fun rename(filePath: String): String {
        val offset = filePath.lastIndexOf("/") + 1
        val name = filePath.substring(offset)
        return name.replace(".jpg", "_c.jpg")
    }
}
