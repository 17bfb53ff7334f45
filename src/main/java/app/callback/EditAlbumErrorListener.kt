package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.galnovo.main.activity.EditAlbumActivity
import report.EventReporter
import stats.PlayErrorEvent

/**
 * 错误监听器
 */
class EditAlbumErrorListener(val activity: EditAlbumActivity) : IPlayer.OnErrorListener {
    /**
     * Collects the failing media path, the error code value, extra and message, and the
     * milliseconds since activity.playbackPosition, then sends them in one PlayErrorEvent.
     */
    override fun onError(info: ErrorInfo) {
        val mediaVideoPath = activity.mediaVideoPath
        val code = info.code.value
        val extra = info.extra
        val msg = info.msg
        val now = System.currentTimeMillis()
        // Treats playbackPosition as a millisecond timestamp, so the result is elapsed wall-clock
        // time, sent as a string.
        val duration = (now - activity.playbackPosition).toString()

        EventReporter.report(PlayErrorEvent("01010000000", "", mediaVideoPath, code, extra, msg, duration))
    }
}
