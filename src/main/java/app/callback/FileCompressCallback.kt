package app.callback

import com.galnovo.main.activity.EditAlbumActivity
import top.zibin.luban.OnCompressListener
import java.io.File

/**
 * The video cover has been compressed: uploads the video with it. When compression fails the
 * uncompressed cover is used instead.
 */
class FileCompressCallback(val activity: EditAlbumActivity, val coverFile: File) : OnCompressListener {
    override fun onStart() {
    }

    override fun onSuccess(file: File) {
        EditAlbumActivity.startUpload(activity, file)
    }

    override fun onError(e: Throwable) {
        EditAlbumActivity.startUpload(activity, coverFile)
    }
}
