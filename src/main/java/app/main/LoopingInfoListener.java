/*
 * Player info listener tied to one feed video item. When the player reports that a loop is
 * starting, it sends a play event with the time elapsed since the item's start timestamp plus the
 * item's source id and tag. It also reads the extra message of cache-error events.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import report.EventReporter;

import stats.PlayErrorEvent;

import java.util.Objects;

/**
 * Reports playback events for the player state held in FeedVideoItem.
 */
public final class LoopingInfoListener implements IPlayer.OnInfoListener {
    public final FeedVideoItem player;

    public LoopingInfoListener(FeedVideoItem player) {
        this.player = player;
    }

    @Override
    public final void onInfo(InfoBean infoBean) {
        FeedVideoItem giftClickListener = this.player;
        // A null item fails here with an exception before any event code is checked.
        Objects.requireNonNull(giftClickListener);
        // Elapsed time is now minus startTimeMillis in milliseconds, sent as a string: a start at
        // 1000 with now at 4500 sends "3500".
        if (infoBean.getCode() == InfoCode.LoopingStart) {
            // A failure while building or sending the report is printed and does not escape the
            // player callback.
            try {
                EventReporter.report(new PlayErrorEvent("01010020000", String.valueOf(System.currentTimeMillis() - giftClickListener.startTimeMillis), giftClickListener.getSourceId(), giftClickListener.getSourceTag(), 2));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Only CacheError reaches this branch, because CacheSuccess fails the equality test.
        if (infoBean.getCode() != InfoCode.CacheSuccess && infoBean.getCode() == InfoCode.CacheError) {
            infoBean.getExtraMsg();
        }
    }
}
