/*
 * Reports each player error as a PlayErrorEvent carrying the error code's value, its extra data
 * and message, plus the milliseconds since the player's startTime, which PlayerStateListener
 * records on reaching the initialized state.
 */
package app.videoplayer;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

import report.EventReporter;
import stats.PlayErrorEvent;

/**
 * 视频播放错误监听
 */

public class PlayerErrorListener implements IPlayer.OnErrorListener {

    public final VideoPlayer player;

    public PlayerErrorListener(VideoPlayer player){
        this.player = player;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        EventReporter.report(new PlayErrorEvent(
                "01010000000",
                "",
                "",
                errorInfo.getCode().getValue(),
                errorInfo.getExtra(),
                errorInfo.getMsg(),
                String.valueOf(System.currentTimeMillis() - player.startTime)
        ));
    }
}
