/*
 * Applies a loaded cover image to the owner's wall thumbnail and sizes it to the screen width.
 * Results arriving when the thumbnail is missing or no longer visible are dropped. Start and
 * failure need no handling here.
 */
package app.main;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import image.ImageLoader;
import app.ScreenDimenUtil;

public class WallThumbnailLoadCallback implements ImageLoader.BlurCallback {
    public final WallThumbnailView owner;

    public void onLoadStart() {

    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadSuccess(Drawable drawable) {
        // 只在封面可见时处理
        if (owner.thumbnail != null) {

            // Once the video renders, the thumbnail is INVISIBLE, so a late image does not
            // overwrite it.
            if (owner.thumbnail.getVisibility() == View.VISIBLE) {

            } else {
                return;
            }

        } else {
            return;

        }
        if (drawable != null && owner.thumbnail != null) {

            float imgWidth = drawable.getIntrinsicWidth();
            float imgHeight = drawable.getIntrinsicHeight();

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) owner.thumbnail.getLayoutParams();
            final float ratio = imgWidth / imgHeight;
            // Images wider than 9:16 (ratio above 0.5625) get a height scaled to the screen width;
            // others fill the parent. With a 1080-pixel screen, 1080x1080 gives a height of 1080,
            // while 720x1280 (exactly 0.5625) gets MATCH_PARENT.
            int height = ratio > 0.5625f ? (int) (ScreenDimenUtil.getInstance().getScreenWidth() / imgWidth * imgHeight) : FrameLayout.LayoutParams.MATCH_PARENT;
            // Layout is requested only when the height actually changes, so repeated loads of the
            // same size skip it.
            if (height != lp.height) {
                lp.height = height;
                lp.gravity = Gravity.CENTER;
                owner.thumbnail.requestLayout();
            }

            owner.thumbnail.setImageDrawable(drawable);
        }
    }

    public WallThumbnailLoadCallback(WallThumbnailView owner) {
        this.owner = owner;
    }
}
