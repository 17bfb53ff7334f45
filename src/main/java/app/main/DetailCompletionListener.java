/*
 * Reports a PageStatEvent when the feed item's player finishes playing. The event carries the
 * elapsed milliseconds since owner.startTimeMillis and the owner's source id and tag.
 */
package app.main;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.PageStatEvent;

public class DetailCompletionListener implements IPlayer.OnCompletionListener {

    @Override
    public void onCompletion() {
        // Elapsed time goes in as a decimal string, e.g. start 1000 and completion 4500 give
        // "3500".
        EventReporter.report(new PageStatEvent("01010020000",
                String.valueOf(System.currentTimeMillis() - owner.startTimeMillis),
                owner.getSourceId(),
                owner.getSourceTag(), 28));
    }

    public final FeedVideoItem owner;

    public DetailCompletionListener(FeedVideoItem owner) {
        this.owner = owner;
    }
}
