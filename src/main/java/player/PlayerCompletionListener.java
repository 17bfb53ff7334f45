/*
 * Restarts the video from the beginning each time playback completes, and reports the milliseconds
 * elapsed since the activity's startTime. If the player exists, it seeks to 0, starts again and
 * sends a PlayErrorEvent with code 2. A PageStatEvent with code 28 is sent on every completion,
 * even with no player. Both events choose their id by whether activity.entryType is -1.
 */
package player;

import com.aliyun.player.IPlayer;
import com.galnovo.dynamic.activity.DynamicVideoPlayActivity;

import stats.PageStatEvent;
import stats.PlayErrorEvent;
import report.EventReporter;

public class PlayerCompletionListener implements IPlayer.OnCompletionListener {

    public final DynamicVideoPlayActivity activity;

    public PlayerCompletionListener(DynamicVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        IPlayer player = activity.player;
        if (player != null) {
            player.seekTo(0L);
            activity.player.start();

            EventReporter.report(new PlayErrorEvent(
                    activity.entryType == -1 ? "01010020000" : "01010070401",
                    String.valueOf(System.currentTimeMillis() - activity.startTime),
                    "",
                    activity.videoId, 2));
        }
        EventReporter.report(new PageStatEvent(activity.entryType == -1 ? "01010020000" : "01010070401",
                String.valueOf(System.currentTimeMillis() - activity.startTime), "", activity.videoId, 28));
    }
}
