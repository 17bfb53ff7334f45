/*
 * Hides the player's cover image as soon as the video reports its dimensions. Later size changes
 * find it already invisible and do nothing.
 */
package app.videoplayer;

import android.view.View;

import com.aliyun.player.IPlayer;

/**
 * 视频视图大小变化
 */
public class PlayerVideoSizeListener implements IPlayer.OnVideoSizeChangedListener {

    public final VideoPlayer player;

    public PlayerVideoSizeListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (player.coverView != null && player.coverView.getVisibility() == View.VISIBLE) {
            player.coverView.setVisibility(View.INVISIBLE);
        }
    }
}
