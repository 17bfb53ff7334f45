/*
 * Reports every player state change on the edit album screen with a label and the milliseconds
 * elapsed since playbackPosition, keyed by mediaVideoPath. State 1 records the start time. The
 * first state 3 also sends one latency event.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.EditAlbumActivity;
import stats.PlayErrorEvent;
import stats.VideoStateEvent;
import report.EventReporter;

public final class EditAlbumStateListener implements IPlayer.OnStateChangedListener {
    public final EditAlbumActivity activity;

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
                // playbackPosition stores a wall-clock time here, not a media position; set at
                // 5000 and started at 5300 gives "300".
                activity.playbackPosition = System.currentTimeMillis();
                break;
            case 2:
                state = "prepared";
                break;
            case 3:
                state = "started";
                // The paused flag acts as a once-only guard here: it is true after the first
                // start, so later starts send only the state event.
                if (!activity.paused) {
                    EventReporter.report(new PlayErrorEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.playbackPosition), "", activity.mediaVideoPath, 3));
                    activity.paused = true;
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
            // Unknown codes are still reported, with an empty label.
            default:
                state = "";
                break;
        }
        EventReporter.report(new VideoStateEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.playbackPosition), "", activity.mediaVideoPath, state));
    }

    public EditAlbumStateListener(EditAlbumActivity activity) {
        this.activity = activity;
    }
}
