/*
 * Gets the result of an album upload for MyInfoEditActivity. A success with at least one item
 * sends the first item's url and the position to requestSetAuthInfo as type 2. The actions it
 * passes carry the callback, file path and position. Any other outcome just dismisses the
 * activity's dialog.
 */
package app.callback

import com.galnovo.main.activity.MyInfoEditActivity
import java.io.File
import app.upload.AlbumUploadListener
import app.upload.UploadItem

class UploadResultCallback(
    val activity: MyInfoEditActivity,
    val file: File,
    val position: Int,
    val callback: (String, Int) -> Unit
    ) : AlbumUploadListener {
        override fun onFinish(itemList: List<UploadItem>?, uploadSuccess: Boolean) {
            if (uploadSuccess) {
                if (itemList != null && !itemList.isEmpty()) {
                    // The value is the url, then "&", then the position, e.g. position 3 appends
                    // "&3".
                    activity.requestSetAuthInfo(2, "${itemList[0].url}&$position",
                        MyInfoEditVoiceAction(activity, callback, file.absolutePath, position),
                        MyInfoEditDismissAction(activity))
                } else {
                    if (activity.dialog != null) {
                        activity.dialog?.dismiss()
                    }
                }
            } else {
                if (activity.dialog != null) {
                    activity.dialog?.dismiss()
                }
            }
        }
    }
