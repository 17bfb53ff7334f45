/*
 * When the match video ends, resets MatchAudienceActivity if it is at least STARTED, or otherwise
 * sets rechargePending. In both cases it reports a page stat event with the milliseconds since
 * startTimeMillis and the match video URL.
 */
package app.callback

import androidx.lifecycle.Lifecycle
import com.aliyun.player.IPlayer
import com.galnovo.main.activity.MatchAudienceActivity
import report.EventReporter
import stats.PageStatEvent

class MatchAudienceCompletionListener(val activity: MatchAudienceActivity) :
    IPlayer.OnCompletionListener {
    override fun onCompletion() {
        // Below STARTED, resetState is not called here; only the rechargePending flag is set.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity.resetState()
        } else {
            activity.rechargePending = true
        }

        val duration = (System.currentTimeMillis() - activity.startTimeMillis).toString()
        val matchInfo = activity.matchInfo
        val video_guid = matchInfo?.video_url
        // A missing matchInfo or video_url is reported as an empty string.
        if (video_guid == null) {
            EventReporter.report(
                PageStatEvent(
                    "01010120000", duration, "",
                    "", 28
                )
            )
        } else {
            EventReporter.report(
                PageStatEvent(
                    "01010120000", duration, "",
                    video_guid, 28
                )
            )
        }
    }
}
