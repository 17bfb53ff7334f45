package app.callback

import app.ToastUtil
import app.res2.StringRes
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.EditAlbumActivity
import upload.VideoSelectListener
import videoupload.UploadRequest

/**
 * The album video and its cover have been uploaded: adds them to the private album with the
 * chosen price (EditAlbumCallback2 then closes the editor). Either way the upload dialog closes.
 */
class VideoPublishCallback(val activity: EditAlbumActivity) : VideoSelectListener {
    override fun onUploadSuccess(request: UploadRequest) {
        activity.dismissDialog()
        HttpClient.getInstance().signedGet("Video.SetPrivate", "uploadVideo")
            .params("url", request.videoUrl)
            .params("thumb", request.coverUrl)
            .params("coin", AlbumMediaParams.price(activity))
            .params("time", AlbumMediaParams.time(activity))
            .execute(EditAlbumCallback2(activity))
    }

    override fun onFailure() {
        activity.dismissDialog()
        ToastUtil.show(StringRes.album_upload_failed)
    }
}
