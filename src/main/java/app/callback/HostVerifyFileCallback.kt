/*
 * Receives the compression result for a host verification file and passes a file to
 * HostVerifyActivity.uploadHostVideo. On success it deletes the original and uploads the
 * compressed file; on failure it uploads the original unchanged.
 */
package app.callback

import top.zibin.luban.OnCompressListener as DownloadListener
import com.galnovo.main.activity.HostVerifyActivity
import java.io.File

class HostVerifyFileCallback(
    val activity: HostVerifyActivity,
    val originalFile: File
) : DownloadListener {
    override fun onStart() {
    }

    override fun onError(e: Throwable) {
        HostVerifyActivity.uploadHostVideo(activity, originalFile)
    }

    override fun onSuccess(file: File) {
        if (originalFile.exists()) {
            originalFile.delete()
        }
        HostVerifyActivity.uploadHostVideo(activity, file)
    }
}
