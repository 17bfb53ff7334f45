/*
 * Reports buffering start and end for the edit album player, keyed by the activity's
 * mediaVideoPath. Elapsed milliseconds are measured from playbackPosition, which
 * EditAlbumStateListener sets to the current time when the player reaches state 1.
 */
package app.callback;

import com.aliyun.player.IPlayer;
import com.galnovo.main.activity.EditAlbumActivity;
import stats.PageStatEvent;
import stats.PlayErrorEvent;
import report.EventReporter;

public final class EditAlbumLoadingListener implements IPlayer.OnLoadingStatusListener {
    public final EditAlbumActivity activity;

    @Override
    public void onLoadingBegin() {
        EventReporter.report(new PlayErrorEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.playbackPosition), "", activity.mediaVideoPath, 0));
    }

    @Override
    public void onLoadingEnd() {
        EventReporter.report(new PageStatEvent("01010000000", String.valueOf(System.currentTimeMillis() - activity.playbackPosition), "", activity.mediaVideoPath, 27));
    }

    /**
     * Progress callbacks are ignored.
     */
    @Override
    public void onLoadingProgress(int percent, float kbps) {
    }

    public EditAlbumLoadingListener(EditAlbumActivity activity) {
        this.activity = activity;
    }
}
