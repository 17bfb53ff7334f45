package app.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galnovo.video.custom.VideoLoadingBar;

/**
 * The full-screen area a video plays in: it holds the video's item (VideoPlayHolder: picture
 * container, cover, poster and buttons) and the loading bar shown until the video is prepared.
 */
public class VideoPlayerHostView extends FrameLayout {
    public VideoPlayHolder holder;
    public VideoLoadingBar loadingBar;

    public VideoPlayerHostView(Context context) {
        super(context);
    }

    public VideoPlayerHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoLoadingBar) {
                loadingBar = (VideoLoadingBar) child;
            }
        }
    }

    /** Puts the item's views into this area, under the loading bar. */
    public void bind(VideoPlayHolder holder) {
        this.holder = holder;
        holder.create();
        if (loadingBar != null) {
            loadingBar.bringToFront();
        }
    }

    public void setLoading(boolean loading) {
        if (loadingBar != null) {
            loadingBar.setLoading(loading);
        }
    }
}
