/*
 * Reports a play event each time the player starts another loop of the album video, along with the
 * elapsed milliseconds since activity.savedPosition.
 */
package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.galnovo.main.activity.AlbumVideoActivity
import report.EventReporter
import stats.PlayErrorEvent

/**
 * 播放状态监听器
 */
class AlbumVideoInfoListener(val activity: AlbumVideoActivity, val videoId: String?) : IPlayer.OnInfoListener {

    override fun onInfo(infoBean: InfoBean) {
        // Only the loop-start info code is handled; every other info code is ignored.
        if (infoBean.code == InfoCode.LoopingStart) {
            // Treats savedPosition as a millisecond timestamp, so the difference is a wall-clock
            // span in milliseconds, sent as a string.
            val duration = (System.currentTimeMillis() - activity.savedPosition).toString()
            EventReporter.report(PlayErrorEvent("01010000000", duration, "", videoId, 2))
        }
    }
}
