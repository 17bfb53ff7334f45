/*
 * Handles the result of uploading a host-verification video. On success it publishes the uploaded
 * video and cover URLs through FeedApi, and HostVerifyCallback handles that reply. On failure it
 * shows a toast and closes the loading dialog. Nothing happens once the activity is finishing.
 */
package app.callback

import api.FeedApi
import com.galnovo.main.activity.HostVerifyActivity
import app.resources.StringIds
import upload.VideoSelectListener
import videoupload.UploadRequest
import app.ToastUtil

/**
 * 上传回调
 */
class HostVerifyCallback2(val activity: HostVerifyActivity) : VideoSelectListener {

    override fun onUploadSuccess(bean: UploadRequest) {
        if (activity.isFinishing) {
            return
        }

        val videoUrl = bean.videoUrl as String?
        val coverUrl = bean.coverUrl as String?
        if (videoUrl != null) {
            // Both URLs travel in one string joined by "&", and publishing happens only when
            // videoUrl is non-null.
            FeedApi.publishVideo(18, videoUrl + "&" + coverUrl, HostVerifyCallback(activity))
        }
    }

    override fun onFailure() {
        if (activity.isFinishing) {
            return
        }
        ToastUtil.show(StringIds.video_pub_failed)
        activity.dismissLoadingDialog()
    }
}
