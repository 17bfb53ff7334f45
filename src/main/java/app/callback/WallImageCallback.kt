package app.callback

import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.MyInfoEditActivity
import app.upload.AlbumUploadListener
import app.upload.UploadItem

/**
 * After a wall photo is uploaded, stores it on the profile: as the cover when the activity is
 * picking the cover (pickingCover), else as a new wall photo. The server's answer gives the photo's
 * id and the new completion, handed on through SpeedUpdateCallback to addToEditBean(url, id).
 */
class WallImageCallback(
    private val activity: MyInfoEditActivity,
    private val addToEditBean: (String, String) -> Unit
) : AlbumUploadListener {

    override fun onFinish(itemList: List<UploadItem>?, uploadSuccess: Boolean) {
        val url = if (uploadSuccess && itemList != null && itemList.isNotEmpty()) itemList[0].url else null
        if (url.isNullOrEmpty()) {
            activity.dialog?.dismiss()
            return
        }
        HttpClient.getInstance().signedGet("Wall.SetEditWall", "setEditWall")
            .params("thumb", url)
            .params("iscover", if (activity.pickingCover) 1 else 0)
            .execute(SpeedUpdateCallback(activity, addToEditBean, url))
    }
}
