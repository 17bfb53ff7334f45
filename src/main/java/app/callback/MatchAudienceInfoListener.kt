/*
 * On the match audience screen, reports a PlayErrorEvent each time the player signals that looping
 * starts again, with the time since startTimeMillis and the match video URL.
 */
package app.callback

import report.EventReporter
import stats.PlayErrorEvent
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoBean
import com.aliyun.player.bean.InfoCode
import com.galnovo.main.activity.MatchAudienceActivity

class MatchAudienceInfoListener(private val activity: MatchAudienceActivity) : IPlayer.OnInfoListener {

    override fun onInfo(bean: InfoBean) {
        val code = bean.code
        if (code == InfoCode.LoopingStart) {
            try {
                val playeTime = (System.currentTimeMillis() - activity.startTimeMillis).toString()
                // A missing matchInfo or URL is sent as an empty string, and the report still goes
                // out.
                val videoUrl = activity.matchInfo?.video_url ?: ""
                EventReporter.report(
                    PlayErrorEvent(
                        "01010120000",
                        playeTime,
                        "",
                        videoUrl,
                        2
                    )
                )
            } catch (e: Exception) {
                // Any exception while building or sending the report is printed and swallowed.
                e.printStackTrace()
            }
        }
    }

}
