/*
 * Maps each player state code to a text label and reports it with the milliseconds elapsed since
 * the activity's savedPosition timestamp. State 1 resets that timestamp. The first state 3 also
 * sends a start-latency event, guarded by the activity's hasStarted flag.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.AlbumVideoActivity;
import stats.PlayErrorEvent;
import stats.VideoStateEvent;
import report.EventReporter;

public final class AlbumVideoStateListener implements IPlayer.OnStateChangedListener {
    public final AlbumVideoActivity activity;
    public final String videoId;

    @Override
    public final void onStateChanged(int newState) {
        String state;
        switch (newState) {
            case -1:
                state = "unknow";
                break;
            case 0:
                state = "idle";
                break;
            case 1:
                state = "initalized";
                // Starts the clock for every later elapsed value, here and in
                // AlbumVideoLoadingListener; for example, initialized at 1000 and started at 1750
                // reports "750".
                activity.savedPosition = System.currentTimeMillis();
                break;
            case 2:
                state = "prepared";
                break;
            case 3:
                state = "started";
                // Only the first start while hasStarted is false sends the latency event; later
                // starts, such as resumes, skip it.
                if (!activity.hasStarted) {
                    EventReporter.report(new PlayErrorEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.savedPosition), "", videoId, 3));
                    activity.hasStarted = true;
                    break;
                }
                break;
            case 4:
                state = "paused";
                break;
            case 5:
                state = "stopped";
                break;
            case 6:
                state = "completion";
                break;
            case 7:
                state = "error";
                break;
            // Codes outside -1..7 are still reported, with an empty label.
            default:
                state = "";
                break;
        }
        // Runs for every state, including the started case that has already sent its latency
        // event.
        EventReporter.report(new VideoStateEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.savedPosition), "", videoId, state));
    }

    public AlbumVideoStateListener(AlbumVideoActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }
}
