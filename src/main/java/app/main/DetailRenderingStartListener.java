/*
 * Reports a PlayErrorEvent when the feed item's player renders its first frame, timed from
 * owner.startTimeMillis.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PlayErrorEvent;

public class DetailRenderingStartListener implements IPlayer.OnRenderingStartListener {


    @Override
    public void onRenderingStart() {

        // Only the source tag is sent here; the source id slot gets an empty string.
        EventReporter.report(new PlayErrorEvent("01010020000",
                String.valueOf(System.currentTimeMillis() - owner.startTimeMillis),
                "",
                owner.getSourceTag(),
                3));

    }

    public final FeedVideoItem owner;

    public DetailRenderingStartListener(FeedVideoItem owner) {
        this.owner = owner;
    }
}
