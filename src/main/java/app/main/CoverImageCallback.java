/*
 * Blur-load callback that shows a blurred cover image on a WallDetailVideoView and sizes the cover
 * to the picture's aspect ratio. Only onLoadSuccess acts, and only while the page's cover view
 * exists, is visible and a drawable arrived. onStart and onLoadFailed do nothing.
 */
package app.main;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ScreenDimenUtil;
import image.ImageLoader;

public class CoverImageCallback implements ImageLoader.BlurCallback {
    public final WallDetailVideoView page;

    public CoverImageCallback(WallDetailVideoView page) {
        this.page = page;
    }

    @Override
    public void onLoadSuccess(Drawable blurDrawable) {
        if (page.coverImage != null && page.coverImage.getVisibility() == View.VISIBLE) {
            if (blurDrawable != null) {
                float imgW = (float) blurDrawable.getIntrinsicWidth();
                float imgH = (float) blurDrawable.getIntrinsicHeight();
                FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) page.coverImage.getLayoutParams();
                // 0.5625 is 9/16, so a picture wider than 9:16 is scaled to screen width and
                // narrower ones get -1, match parent. For example, a 1080 px screen and a 720x960
                // image (ratio 0.75) give a height of 1080/720*960 = 1440.
                boolean flag = imgW / imgH > 0.5625F;
                int videoHeight = flag ? (int) (ScreenDimenUtil.getInstance().getScreenWidth() / imgW * imgH) : -1;
                // Layout is requested only when the height actually changes; gravity 17 centres
                // the cover in its frame.
                if (videoHeight != coverParams.height) {
                    coverParams.height = videoHeight;
                    coverParams.gravity = 17;
                    page.coverImage.requestLayout();
                }
                page.coverImage.setImageDrawable(blurDrawable);
            }
        }
    }

    public void onStart() {
    }

    @Override
    public void onLoadFailed() {
    }
}
