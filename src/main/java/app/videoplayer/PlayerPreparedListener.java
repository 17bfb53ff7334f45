/*
 * Marks the player prepared and hides the host's loading bar once the source is ready to play.
 */
package app.videoplayer;

import com.aliyun.player.IPlayer;
import com.galnovo.video.custom.VideoLoadingBar;

/**
 * 视频准备监听
 * 视频准备完成：加载动画隐藏
 */

public class PlayerPreparedListener implements IPlayer.OnPreparedListener {

    public final VideoPlayer player;

    public PlayerPreparedListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared() {
        player.prepared = true;
        if (player.host != null) {
            // The host must be a VideoPlayerHostView; any other non-null host type fails this cast
            // with a ClassCastException.
            VideoLoadingBar loadingBar = ((VideoPlayerHostView) player.host).loadingBar;
            if (loadingBar != null) {
                loadingBar.setLoading(false);
            }
        }
    }
}
