/*
 * Reports each playback error as a PlayErrorEvent. The event carries the video ID and URL, the
 * error code value, extra and message, and the time elapsed since activity.elapsedMillis.
 */
package app.welsario

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.galnovo.common.welsario.WelsaRioVideoActivity
import report.EventReporter
import stats.PlayErrorEvent

/**
 * 播放过程中错误回调
 */
class PlayerErrorListener(private val activity: WelsaRioVideoActivity) : IPlayer.OnErrorListener {

    override fun onError(errorInfo: ErrorInfo) {

        val videoId = WelsaRioVideoActivity.getVideoId(activity)
        val videoUrl = WelsaRioVideoActivity.getVideoUrl(activity)
        val errorCode = errorInfo.code.value
        val errorExtra = errorInfo.extra
        val errorMessage = errorInfo.msg
        // This is milliseconds since elapsedMillis, as a string; for example, 4500 minus 1000
        // gives "3500".
        val playDuration = (System.currentTimeMillis() - activity.elapsedMillis).toString()

        EventReporter.report(PlayErrorEvent("01010070201", videoId, videoUrl, errorCode, errorExtra, errorMessage, playDuration))
    }
}
