/*
 * Loops the wall detail video: on completion it rewinds and restarts the owner's player when one
 * exists, then reports a page stat carrying the milliseconds elapsed since the owner's
 * loadStartTime.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PageStatEvent;

public class PlayerCompletionListener implements IPlayer.OnCompletionListener {

    public final WallDetailVideoView owner;

    public PlayerCompletionListener(WallDetailVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion() {
        if (owner.player != null) {
            owner.player.seekTo(0L);
            owner.player.start();
        }
        // Any failure while reporting is only printed, so it cannot interrupt the loop.
        try {
            EventReporter.report(new PageStatEvent("01010000000", String.valueOf(System.currentTimeMillis() - owner.loadStartTime), "", "", 28));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
