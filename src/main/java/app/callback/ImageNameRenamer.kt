/*
 * Names compressed images from the path's last segment, so "/a/photo.jpg" becomes "photo_c.jpg".
 */
package app.callback

import top.zibin.luban.OnRenameListener as FileNameProvider

object ImageNameRenamer : FileNameProvider {
    override fun rename(filePath: String): String {
        return filePath.substring(filePath.lastIndexOf("/") + 1).replace(
            ".jpg",
            "_c.jpg"
        );
    }
}
