/*
 * When the first video frame renders, hides the cover image on the host's holder and reports a
 * video state event with the elapsed time since startTime and the video's href.
 */
package app.videoplayer;

import android.view.View;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.VideoStateEvent;

/**
 * 视频视图渲染
 */

public class PlayerRenderingListener implements IPlayer.OnRenderingStartListener {

    public final VideoPlayer player;

    public PlayerRenderingListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onRenderingStart() {
        //隐藏封面
        if (player.host != null) {
            VideoPlayHolder holder = ((VideoPlayerHostView) player.host).holder;
            // INVISIBLE rather than GONE keeps the cover's layout space, so views positioned
            // relative to it do not shift when the video appears. The visibility check skips
            // redundant calls, and the host cast above requires a VideoPlayerHostView.
            if (holder != null && holder.coverView != null && holder.coverView.getVisibility() == View.VISIBLE) {
                holder.coverView.setVisibility(View.INVISIBLE);
            }
        }

        EventReporter.report(new VideoStateEvent(
                "01010000000",
                String.valueOf(System.currentTimeMillis() - player.startTime),
                "",
                player.videoBean != null && player.videoBean.getHref() != null ? player.videoBean.getHref() : ""
        ));
    }
}
