/*
 * Reports a play-error event for the match video on any player error. The event carries the code,
 * extra, message and milliseconds since the activity's start time.
 */
package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.galnovo.main.activity.MatchAudienceActivity
import stats.PlayErrorEvent
import report.EventReporter

/**
 * 播放错误监听
 */
class MatchAudienceErrorListener(
    val activity: MatchAudienceActivity
) : IPlayer.OnErrorListener {

    override fun onError(errorInfo: ErrorInfo) {
        // Falls back to an empty URL when no match info is loaded, so the report is still sent.
        val videoUrl = activity.matchInfo?.video_url ?: ""
        val errorCode = errorInfo.code.value
        val msg = errorInfo.msg
        val extra = errorInfo.extra
        val duration = (System.currentTimeMillis() - activity.startTimeMillis).toString()
        // Arguments are passed as extra and then msg, the same order the host verification
        // listener uses.
        val errorEvent = PlayErrorEvent(
            "01010120000",
            "",
            videoUrl,
            errorCode,
            extra,
            msg,
            duration
        )
        EventReporter.report(errorEvent)
    }
}
