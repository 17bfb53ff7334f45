/*
 * Reports album video playback failures. Each player error becomes a PlayErrorEvent with the error
 * code, extra data, message, trade id and a time value, and is sent through EventReporter.
 */
package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.galnovo.main.activity.AlbumVideoActivity
import report.EventReporter
import stats.PlayErrorEvent

// 相册视频播放器错误回调
class PlayerErrorListener(
    private val activity: AlbumVideoActivity,
    private val tradeId: String?
) : IPlayer.OnErrorListener {

    override fun onError(error: ErrorInfo) {
        val errorCode = error.code.value
        val errorExtra = error.extra
        val errorMsg = error.msg
        // Computed as the current time in milliseconds minus activity.savedPosition, then turned
        // into a string for the event.
        val playTime = (System.currentTimeMillis() - activity.savedPosition).toString()
        EventReporter.report(
            PlayErrorEvent(
                "01010000000",
                "",
                tradeId,
                errorCode,
                errorExtra,
                errorMsg,
                playTime
            )
        )
    }
}
