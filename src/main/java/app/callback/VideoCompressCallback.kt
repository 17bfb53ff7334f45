package app.callback

import com.galnovo.main.activity.CertificationVideoPreviewActivity
import java.io.File
import top.zibin.luban.OnCompressListener

class VideoCompressCallback  constructor(val activity: CertificationVideoPreviewActivity, val videoFile: File)
    : OnCompressListener {

    /**
     * If compression fails, the uncompressed source file is uploaded instead.
     */
    override fun onError(e: Throwable) {
        CertificationVideoPreviewActivity.uploadFile(activity,videoFile)
    }

    override fun onStart() {}

    /**
     * On success the source file is deleted before the compressed file is uploaded (not when the
     * compressor handed back the source itself, as it does for small images).
     */
    override fun onSuccess(file: File) {
        if(videoFile.exists() && videoFile.absolutePath != file.absolutePath){
            videoFile.delete()
        }
        CertificationVideoPreviewActivity.uploadFile(activity,file)
    }
}
