package app.callback

import app.upload.AlbumUploadListener
import app.upload.UploadItem
import com.galnovo.common.http.HttpClient
import com.galnovo.main.activity.FeedPublishActivity

/**
 * Hears the end of the story's media upload: when all files went up, posts the story
 * ("Tweet.Publish": text, topic, the picture urls or the video url) and lets
 * FeedPublishSuccessCallback show the outcome; a failed upload shows the failure state.
 */
class FeedPublishCallback(private val activity: FeedPublishActivity) : AlbumUploadListener {
    override fun onFinish(list: MutableList<UploadItem>?, isSuccess: Boolean) {
        if (activity.isFinishing) return
        if (!isSuccess || list == null) {
            FeedPublishActivity.showPublishFailure(activity)
            return
        }
        val urls = list.mapNotNull { it.url }.filter { it.isNotEmpty() }
        val isVideo = activity.publishType == 2
        HttpClient.getInstance().signedNoArrayDataPost("Tweet.Publish", "publishFeed")
            .params("content", activity.editText?.text?.toString()?.trim() ?: "")
            .params("topic", activity.topicId ?: "")
            .params("images", if (isVideo) "" else urls.joinToString(","))
            .params("video", if (isVideo) urls.firstOrNull() ?: "" else "")
            .execute(FeedPublishSuccessCallback(activity))
    }
}
