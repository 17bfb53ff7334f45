package app.main;

import com.aliyun.player.IPlayer;

import gc.EventDispatcher;
import hc.PageStatEvent;

/**
 * Reports that the feed item finished playing. Nothing catches a dispatch failure here, unlike the
 * wall listeners.
 */
public class DetailCompletionListener implements IPlayer.OnCompletionListener {

    @Override
    public void onCompletion() {
        EventDispatcher.dispatch(new PageStatEvent("01010020000",
                String.valueOf(System.currentTimeMillis() - owner.startTimeMillis),
                owner.getSourceId(),
                owner.getSourceTag(), 28));
    }

    public final FeedVideoItem owner;

    public DetailCompletionListener(FeedVideoItem owner) {
        this.owner = owner;
    }
}
