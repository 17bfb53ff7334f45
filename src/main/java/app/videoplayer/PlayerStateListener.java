/*
 * Translates each player state code into a name and reports it with the time since the player's
 * startTime and the video's href. Entering the initialized state resets startTime, which the other
 * listeners in this package use for their elapsed times. The first entry into started also sends a
 * one-time start report, guarded by player.startedReported.
 */
package app.videoplayer;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PlayErrorEvent;
import stats.VideoStateEvent;

/**
 * 视频状态监听
 */

public class PlayerStateListener implements IPlayer.OnStateChangedListener {

    public final VideoPlayer player;

    public PlayerStateListener(VideoPlayer player){
        this.player = player;
    }

    @Override
    public void onStateChanged(int newState) {
        // A code not matched below keeps the empty string, and the state report at the end is
        // still sent.
        String state = "";
        switch (newState) {
            case IPlayer.idle:
                state = "idle";
                break;
            case IPlayer.initalized:
                // startTime is set before the report at the end of this method, so the initialized
                // event itself carries an elapsed time near 0.
                player.startTime = System.currentTimeMillis();
                state = "initalized";
                break;
            case IPlayer.prepared:
                state = "prepared";
                break;
            case IPlayer.started:
                // This method only ever sets the flag, so later restarts of the same player, such
                // as the manual loop on completion, do not send a second start report.
                if (!player.startedReported) {//视频开始播放事件上报
                    EventReporter.report(new PlayErrorEvent(
                            "01010000000",
                            String.valueOf(System.currentTimeMillis() - player.startTime),
                            "",
                            player.videoBean != null && player.videoBean.getHref() != null ? player.videoBean.getHref() : "",
                            3
                    ));
                    player.startedReported = true;
                }
                state = "started";
                break;
            case IPlayer.paused:
                state = "paused";
                break;
            case IPlayer.stopped:
                state = "stopped";
                break;
            case IPlayer.completion:
                state = "completion";
                break;
            case IPlayer.error:
                state = "error";
                break;
            case IPlayer.unknow:
                state = "unknow";
                break;
        }
        // Sent for every state change, including codes with no name.
        EventReporter.report(new VideoStateEvent(
                "01010000000",
                String.valueOf(System.currentTimeMillis() - player.startTime),
                "",
                player.videoBean != null && player.videoBean.getHref() != null ? player.videoBean.getHref() : "",
                state
        ));
    }

}
