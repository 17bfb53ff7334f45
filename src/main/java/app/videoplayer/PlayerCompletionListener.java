/*
 * On playback completion, restarts the same video from the start and reports a page statistic. The
 * statistic carries the milliseconds since the player's startTime, which PlayerStateListener sets
 * on initialization.
 */
package app.videoplayer;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PageStatEvent;

/**
 * 视频播放完成监听
 */

public class PlayerCompletionListener implements IPlayer.OnCompletionListener {

    public final VideoPlayer player;

    public PlayerCompletionListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion() {
        // Seeking to 0 and then starting loops the video by hand each time it finishes.
        if (player.aliPlayer != null) {
            player.aliPlayer.seekTo(0);
            player.aliPlayer.start();
        }
        if (!player.completed) {//标记播放完成
            player.completed = true;
        }
        // The href falls back to an empty string when the bean or its href is null.
        EventReporter.report(new PageStatEvent(
                "01010000000",
                String.valueOf(System.currentTimeMillis() - player.startTime),
                "",
                player.videoBean != null && player.videoBean.getHref() != null ? player.videoBean.getHref() : "",
                28
        ));
    }
}
