/*
 * Resizes the owner's SurfaceView whenever the player reports a video size. The resize is skipped
 * when the view is missing or either dimension is zero.
 */
package app.main;

import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;

public class VideoSizeChangedListener implements IPlayer.OnVideoSizeChangedListener {

    public final WallDetailVideoView owner;

    public VideoSizeChangedListener(WallDetailVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        float width;
        float height;
        SurfaceView v = owner.surfaceView;
        width = videoWidth;
        height = videoHeight;
        if (v != null && width > 0 && height > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            int h = layoutParams.height;
            float ratio = width / height;
            int newHeight;
            // videos wider than 9:16 are scaled to the view width, others fill the parent
            if (ratio > 9f / 16) {
                // Keeps the aspect ratio at the view's width; for example, a 1080x1080 video
                // (ratio 1) in a 720-wide view gets 720 / 1080 * 1080 = 720.
                newHeight = (int) ((float) owner.surfaceView.getWidth() / width * height);
            } else {
                newHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Layout is requested only when the height actually changes, so repeated reports of
            // the same size cause no extra layout passes.
            if (newHeight != h) {
                layoutParams.height = newHeight;
                layoutParams.gravity = Gravity.CENTER;
                owner.surfaceView.requestLayout();
            }
        }
    }
}
