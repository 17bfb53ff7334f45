/*
 * Reports a play event whenever the edit-album player starts a new loop. It uses
 * activity.playbackPosition as the reference time and mediaVideoPath as the video identifier.
 */
package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.galnovo.main.activity.EditAlbumActivity
import report.EventReporter
import stats.PlayErrorEvent

/**
 * 播放状态监听器
 */
class EditAlbumInfoListener(val activity: EditAlbumActivity) : IPlayer.OnInfoListener {
    override fun onInfo(infoBean: InfoBean) {
        // Other info codes are ignored; the duration is current time minus playbackPosition in
        // milliseconds.
        if (infoBean.code == InfoCode.LoopingStart) {
            EventReporter.report(PlayErrorEvent("01010000000", (System.currentTimeMillis() - activity.playbackPosition).toString(), "", activity.mediaVideoPath, 2))
        }
    }
}
