/*
 * Sizes and shows a video cover once the image loader delivers its drawable, writing into the
 * shared VideoPlayHolder's coverView. A failed load is ignored, so the cover stays as it was.
 */
package app.videoplayer;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import app.ScreenDimenUtil;
import image.ImageLoader;

public class CoverImageLoadListener implements ImageLoader.BlurCallback {

    public final VideoPlayHolder holder;

    public CoverImageLoadListener(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadSuccess(Drawable resource) {
        if (resource == null) {
            return;
        }
        if (holder.coverView != null) {
            //保持宽高比
            float w = resource.getIntrinsicWidth();
            float h = resource.getIntrinsicHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
            // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so a tall cover (width/height at most
            // 9/16) fills its parent.
            int height = -1;
            // Example: a 1280x720 cover on a 1080-pixel-wide screen gives 1080 / 1280 * 720 =
            // 607.5, truncated to 607. A 720x1280 cover has a ratio of exactly 0.5625, which is
            // not above 9/16, so its height stays -1.
            if (w / h > 9 / 16f) {
                //宽高比大于9:16时，按屏幕宽度确定高
                height = (int) (ScreenDimenUtil.getInstance().getScreenWidth() / w * h);
            }
            // Layout is requested only when the height changes, so covers of the same shape cause
            // no relayout.
            if (height != params.height) {
                params.height = height;
                holder.coverView.requestLayout();
            }
            holder.coverView.setImageDrawable(resource);
        }
    }
}
