/*
 * Reports player state changes on the user video screen as stats events. Each state number is
 * mapped to a name and sent with the time since the stored start time and the video auth string,
 * or "" when that is null. Entering state 1 resets the start time. The first entry into state 3
 * also sends one start event, guarded by the activity's startReported flag.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.UserVideoActivity;
import report.EventReporter;
import stats.VideoStartEvent;
import stats.VideoStateEvent;

public class VideoPlayerStateListener implements IPlayer.OnStateChangedListener {
    public final UserVideoActivity activity;

    @Override
    public void onStateChanged(int newState) {
        String s;
        switch (newState) {
            case 2:
                s = "prepared";
                break;
            case 0:
                s = "idle";
                break;
            case 1:
                s = "initalized";
                // The start time is taken here, so the start event measures the time from this
                // state to state 3. Example: state 1 at 1000 ms and state 3 at 1450 ms reports
                // "450".
                activity.startTime = System.currentTimeMillis();
                break;
            case 3:
                s = "started";
                if (!activity.startReported) {
                    VideoStartEvent event = new VideoStartEvent(
                            "01010160000",
                            String.valueOf(System.currentTimeMillis() - activity.startTime),
                            "",
                            activity.videoInfo.getVideoAuth() == null ? "" : activity.videoInfo.getVideoAuth(),
                            3
                    );
                    EventReporter.report(event);
                    // Setting the flag makes later entries into state 3 send only the state event.
                    activity.startReported = true;
                }
                break;
            case 4:
                s = "paused";
                break;
            case 5:
                s = "stopped";
                break;
            case 6:
                s = "completion";
                break;
            case 7:
                s = "error";
                break;
            case -1:
                s = "unknow";
                break;
            default:
                // Unlisted states are reported with an empty name.
                s = "";
                break;
        }
        VideoStateEvent endEvent = new VideoStateEvent("01010160000",
                String.valueOf(System.currentTimeMillis() - activity.startTime),
                "",
                activity.videoInfo.getVideoAuth() == null ? "" : activity.videoInfo.getVideoAuth(),
                s);
        EventReporter.report(endEvent);
    }

    public VideoPlayerStateListener(UserVideoActivity activity) {
        this.activity = activity;
    }
}
