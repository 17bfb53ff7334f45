/*
 * Watches the player's info messages and reports only the start of a new loop, with the elapsed
 * time since startTime and the video's href. All other info codes are ignored.
 */
package app.videoplayer;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import report.EventReporter;
import stats.PlayErrorEvent;

/**
 * 视频信息监听：
 * 用于接收播放消息回调
 */

public class PlayerInfoListener implements IPlayer.OnInfoListener {

    public final VideoPlayer player;

    public PlayerInfoListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Each loop restart triggers one report, so a video that loops five times yields five
        // events.
        if (infoBean.getCode() == InfoCode.LoopingStart) {//循环回调
            //循环播放视频
            EventReporter.report(new PlayErrorEvent(
                    "01010000000",
                    String.valueOf(System.currentTimeMillis() - player.startTime),
                    "",
                    player.videoBean != null && player.videoBean.getHref() != null ? player.videoBean.getHref() : "",
                    2
            ));
        }
    }
}
