/*
 * Reports player buffering on HostVerifyActivity. Each start and end of loading sends a stat event
 * with the milliseconds since the activity's playPositionMs and the host video path.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.HostVerifyActivity;

import report.EventReporter;
import stats.PageStatEvent;
import stats.PlayErrorEvent;

public final class HostVerifyLoadingListener implements IPlayer.OnLoadingStatusListener {
    public final HostVerifyActivity activity;

    @Override
    public void onLoadingBegin() {
        // This is a wall-clock difference, so playPositionMs must hold a System.currentTimeMillis
        // timestamp for the result to be a duration.
        long elapsedTime  = System.currentTimeMillis() - activity.playPositionMs;
        EventReporter.report(new PlayErrorEvent("01010000000", String.valueOf(elapsedTime), "", activity.hostVideoPath, 0));
    }

    @Override
    public void onLoadingEnd() {
        long elapsedTime  = System.currentTimeMillis() - activity.playPositionMs;
        EventReporter.report(new PageStatEvent("01010000000", String.valueOf(elapsedTime), "", activity.hostVideoPath, 27));
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {
        // Not handled.
    }

    public HostVerifyLoadingListener(HostVerifyActivity outer) {
        activity = outer;
    }
}
