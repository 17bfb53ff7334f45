/*
 * Handles the result of a certification video upload. On success it posts the uploaded video and
 * cover addresses, with the user's uid and token, to the submit endpoint, and
 * CertificationPublishCallback handles the reply. On failure it shows a publish error.
 */
package app.callback

import app.config.CommonAppConfig
import videoupload.UploadRequest
import app.res.R
import upload.VideoSelectListener
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.CertificationVideoPreviewActivity

class CertificationVideoSubmitCallback(private val a: CertificationVideoPreviewActivity) : VideoSelectListener {

    override fun onUploadSuccess(bean: UploadRequest) {
        val videoPath: String = bean.videoUrl
        val coverPath: String = bean.coverUrl
        HttpClient.getInstance().noArrayDataPost("AuthVideo.Submit", "submitCertificationVideo")
            .params("uid", CommonAppConfig.getInstance().uid)
            .params("token", CommonAppConfig.getInstance().token)
            .params("video", videoPath)
            .params("cover", coverPath)
            .execute(CertificationPublishCallback(a))

    }

    override fun onFailure() {
        // The error is skipped for an activity that is already finishing, so no UI is touched
        // during teardown.
        if (!a.isFinishing) {
           a.showPublishError(a.getString(R.string.feed_publish_fail_tips))
        }
    }
}
