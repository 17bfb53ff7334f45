/*
 * Reports buffering. The start of a loading stall and its end are each sent as separate events
 * with the milliseconds since the player's startTime, so the two elapsed values bracket the stall.
 * Progress callbacks are ignored.
 */
package app.videoplayer;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PageStatEvent;
import stats.PlayErrorEvent;

/**
 * 视频加载状态监听
 */

public class PlayerLoadingListener implements IPlayer.OnLoadingStatusListener {

    public final VideoPlayer player;

    public PlayerLoadingListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onLoadingBegin() {
        // Example: if loading begins 1500 ms and ends 2300 ms after initialization, the two
        // reports carry "1500" and "2300".
        EventReporter.report(new PlayErrorEvent(
                "01010000000",
                String.valueOf(System.currentTimeMillis() - player.startTime),
                "",
                "",
                0
        ));
    }

    @Override
    public void onLoadingProgress(int i, float v) {

    }

    @Override
    public void onLoadingEnd() {
        EventReporter.report(new PageStatEvent(
                "01010160000",
                String.valueOf(System.currentTimeMillis() - player.startTime),
                "",
                "",
                27
        ));
    }
}
