/*
 * Reports when the album video player starts and stops buffering, each as an event keyed by
 * videoId. Each event carries the milliseconds elapsed since the activity's savedPosition
 * timestamp. AlbumVideoStateListener writes that timestamp when the player reaches state 1, so the
 * durations count from that moment.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.AlbumVideoActivity;
import stats.PageStatEvent;
import stats.PlayErrorEvent;
import report.EventReporter;

public final class AlbumVideoLoadingListener implements IPlayer.OnLoadingStatusListener {
    public final AlbumVideoActivity activity;
    public final String videoId;

    @Override
    public void onLoadingBegin() {
        EventReporter.report(new PlayErrorEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.savedPosition), "", videoId, 0));
    }

    @Override
    public void onLoadingEnd() {
        EventReporter.report(new PageStatEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.savedPosition), "", videoId, 27));
    }

    /**
     * Progress updates are ignored; only begin and end are reported.
     */
    @Override
    public void onLoadingProgress(int percent, float kbps) {
    }

    public AlbumVideoLoadingListener(AlbumVideoActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }
}
