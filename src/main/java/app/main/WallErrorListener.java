/*
 * Reports every error of the wall video player as a PlayErrorEvent. The event carries the error
 * code value, extra and message, and the elapsed milliseconds since owner.loadStartTime.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

import report.EventReporter;
import stats.PlayErrorEvent;

public class WallErrorListener implements IPlayer.OnErrorListener {
    public final WallVideoView owner;

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Reporting failures are printed and not rethrown, so the error callback itself cannot
        // throw.
        try {
            // Source id and tag are sent empty, and the elapsed time goes last in this overload.
            EventReporter.report(new PlayErrorEvent("01010000000",
                    "",
                    "",
                    errorInfo.getCode().getValue(),
                    errorInfo.getExtra(),
                    errorInfo.getMsg(),
                    String.valueOf(System.currentTimeMillis() - owner.loadStartTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WallErrorListener(WallVideoView owner) {
        this.owner = owner;
    }
}
