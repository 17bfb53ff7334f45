/*
 * When an album upload succeeds with at least one item, only the first item's URL is submitted
 * through FeedApi, and the result goes to AIGestureCallback.
 */
package app.callback

import api.FeedApi
import app.upload.AlbumUploadListener
import app.upload.UploadItem
import com.galnovo.main.activity.AIGestureActivity

class AiGestureResultListener(private val activity: AIGestureActivity): AlbumUploadListener {

    override fun onFinish(list: List<UploadItem>?, isSuccess: Boolean) {
        if (isSuccess && list != null && list.size > 0) {
            val imgPath: String? = list[0].url
            if (imgPath != null) {
                FeedApi.submitImage(17, imgPath, AIGestureCallback(activity))
            }
        }
    }
}
