/*
 * Loops the wall video by seeking back to 0 and restarting when playback completes. It then
 * reports a PageStatEvent timed from owner.loadStartTime.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PageStatEvent;

public class WallCompletionListener implements IPlayer.OnCompletionListener {
    public final WallVideoView owner;

    @Override
    public void onCompletion() {
        // After releasePlayer the player is null, so a late completion skips the restart but still
        // reports.
        if (owner.player != null) {
            owner.player.seekTo(0);
            owner.player.start();
        }

        // Reporting is wrapped so an exception inside it is printed and does not escape the player
        // callback.
        try {
            EventReporter.report(new PageStatEvent("01010000000",
                    String.valueOf(System.currentTimeMillis() - owner.loadStartTime),
                    "",
                    "", 28));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WallCompletionListener(WallVideoView owner) {
        this.owner = owner;
    }
}
