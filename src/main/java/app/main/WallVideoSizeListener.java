/*
 * Resizes the wall video's SurfaceView to the video's aspect ratio when the size is reported, then
 * sends a VideoStateEvent timed from owner.loadStartTime.
 */
package app.main;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;

import report.EventReporter;
import stats.VideoStateEvent;

public class WallVideoSizeListener implements IPlayer.OnVideoSizeChangedListener {
    public final WallVideoView owner;

    @Override
    public void onVideoSizeChanged(int i, int i1) {
        float videoWidth = i;
        float videoHeight = i1;

        if (owner.surfaceView != null) {

            // A zero or negative dimension skips the resize, but the event below is still sent.
            if (videoWidth > 0 && videoHeight > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) owner.surfaceView.getLayoutParams();
                final float ratio = videoWidth / videoHeight;
                // Videos wider than 9:16 fit the surface's current width: 1920x1080 on a 1080-wide
                // surface gives 1080 / 1920 × 1080 = 607. A 1080x1920 video fills the parent.
                // Before layout getWidth() is 0, which gives a height of 0.
                int height = ratio > 0.5625f ? (int) (owner.surfaceView.getWidth() / videoWidth * videoHeight) : FrameLayout.LayoutParams.MATCH_PARENT;
                // Layout is requested only when the computed height differs.
                if (height != lp.height) {
                    lp.height = height;
                    lp.gravity = Gravity.CENTER;
                    owner.surfaceView.requestLayout();
                }
            }
        }

        EventReporter.report(new VideoStateEvent("01010000000",
                String.valueOf(System.currentTimeMillis() - owner.loadStartTime),
                "",
                ""));

    }

    public WallVideoSizeListener(WallVideoView owner) {
        this.owner = owner;
    }
}
