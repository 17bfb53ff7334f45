/*
 * Reports when buffering of the wall video begins and ends, both timed from owner.loadStartTime. A
 * start is sent as a PlayErrorEvent and an end as a PageStatEvent. Progress updates are ignored.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PageStatEvent;
import stats.PlayErrorEvent;

public class WallLoadingListener implements IPlayer.OnLoadingStatusListener {
    public final WallVideoView owner;

    @Override
    public void onLoadingBegin() {
        try {
            // Elapsed time is taken when buffering begins; printing any exception keeps it inside
            // this callback.
            EventReporter.report(new PlayErrorEvent("01010000000",
                    String.valueOf(System.currentTimeMillis() - owner.loadStartTime), "", "",
                    0));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onLoadingEnd() {
        try {
            // The end uses a different event class and type code from the start, so the two are
            // sent as separate records.
            EventReporter.report(new PageStatEvent("01010000000",
                    String.valueOf(System.currentTimeMillis() - owner.loadStartTime), "", "",
                    27));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onLoadingProgress(int i, float v) {

    }

    public WallLoadingListener(WallVideoView owner) {
        this.owner = owner;
    }
}
