/*
 * Reports a play-error event for the host verification video whenever the player raises an error.
 * The event carries the error code, extra, message and the time since the activity's recorded
 * start.
 */
package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.galnovo.main.activity.HostVerifyActivity
import report.EventReporter
import stats.PlayErrorEvent

class HostVerifyErrorListener(
    val activity: HostVerifyActivity
) : IPlayer.OnErrorListener {

    override fun onError(errorInfo: ErrorInfo) {
        val videoPath = activity.hostVideoPath
        val errorCode = errorInfo.code.value
        val extra = errorInfo.extra
        val msg = errorInfo.msg
        // Elapsed milliseconds since activity.playPositionMs, sent as a string; for example, 15000
        // minus 12000 gives "3000".
        val playDuration = (System.currentTimeMillis() - activity.playPositionMs).toString()
        val event = PlayErrorEvent(
            "01010000000",
            "",
            videoPath,
            errorCode,
            extra,
            msg,
            playDuration
        )
        EventReporter.report(event)
    }
}
