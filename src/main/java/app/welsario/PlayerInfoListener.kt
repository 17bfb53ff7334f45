/*
 * Acts only on the LoopingStart info code and ignores every other one. It reports a PlayErrorEvent
 * built from the elapsed time, video ID, URL and 2, in a different argument order from the error
 * listener's report.
 */
package app.welsario

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.galnovo.common.welsario.WelsaRioVideoActivity
import report.EventReporter
import stats.PlayErrorEvent

/**
 * 播放过程中信息回调
 *
 * 视频循环播放开始时上报
 */
class PlayerInfoListener(private val activity: WelsaRioVideoActivity) : IPlayer.OnInfoListener {

    override fun onInfo(infoBean: InfoBean) {

        if (infoBean.code == InfoCode.LoopingStart) {

            EventReporter.report(
                PlayErrorEvent(
                "01010070201",
                (System.currentTimeMillis() - activity.elapsedMillis).toString(),
                WelsaRioVideoActivity.getVideoId(activity),
                WelsaRioVideoActivity.getVideoUrl(activity),
                2
                )
            )
        }
    }
}
