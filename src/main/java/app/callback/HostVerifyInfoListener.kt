/*
 * Reports an event each time the host verification video starts another loop. The event carries
 * the elapsed time since activity.playPositionMs and the video path.
 */
package app.callback

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.galnovo.main.activity.HostVerifyActivity
import report.EventReporter
import stats.PlayErrorEvent

class HostVerifyInfoListener(
    val activity: HostVerifyActivity
) : IPlayer.OnInfoListener {

    override fun onInfo(infoBean: InfoBean) {
        // Only the loop-start info code is reported; every other info callback is ignored.
        if (infoBean.code == InfoCode.LoopingStart) {
            val duration = (System.currentTimeMillis() - activity.playPositionMs).toString()
            val event = PlayErrorEvent(
                "01010000000",
                duration,
                "",
                activity.hostVideoPath,
                2
            )
            EventReporter.report(event)
        }
    }
}
