/*
 * Reports every player error of the feed item as a PlayErrorEvent. The event carries the error
 * code value, extra and message, together with the owner's source id and tag.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

import report.EventReporter;
import stats.PlayErrorEvent;

public class DetailPlayerErrorListener implements IPlayer.OnErrorListener {
    @Override
    public void onError(ErrorInfo errorInfo) {
        // In this overload the elapsed time since owner.startTimeMillis comes last, after the
        // error fields, unlike the overloads that take it second.
        EventReporter.report(new PlayErrorEvent("01010020000",
                owner.getSourceId(), owner.getSourceTag(), errorInfo.getCode().getValue(),
                errorInfo.getExtra(), errorInfo.getMsg(),
                String.valueOf(System.currentTimeMillis() - owner.startTimeMillis)));

    }

    public final FeedVideoItem owner;

    public DetailPlayerErrorListener(FeedVideoItem owner) {
        this.owner = owner;
    }
}
