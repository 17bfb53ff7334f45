package app.callback

import app.ToastUtil
import app.res2.StringRes
import app.upload.AlbumUploadListener
import app.upload.UploadItem
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.EditAlbumActivity

/**
 * The album photo has been uploaded: adds it to the private album with the chosen price and
 * visible time (EditAlbumCallback2 then closes the editor). A failed upload closes the loading
 * dialog and says so.
 */
class AlbumUploadFinishListener(val activity: EditAlbumActivity) : AlbumUploadListener {
    override fun onFinish(list: List<UploadItem>?, isSuccess: Boolean) {
        val url = list?.firstOrNull()?.url
        if (!isSuccess || url.isNullOrEmpty()) {
            synchronized(activity) {
                activity.pendingDialog?.dismiss()
                activity.pendingDialog = null
            }
            ToastUtil.show(StringRes.album_upload_failed)
            return
        }
        HttpClient.getInstance().signedGet("Photo.SetPrivate", "uploadImage")
            .params("url", url)
            .params("coin", AlbumMediaParams.price(activity))
            .params("time", AlbumMediaParams.time(activity))
            .execute(EditAlbumCallback2(activity))
    }
}
