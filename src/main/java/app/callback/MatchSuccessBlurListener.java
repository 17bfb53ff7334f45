/*
 * Receives an image from ImageLoader for MatchV2SuccessActivity, puts it into bgImage, and then
 * blurs it in place with Blurry at radius 10 and sampling 8. A failed load leaves the background
 * unchanged.
 */
package app.callback;

import android.graphics.drawable.Drawable;

import jp.wasabeef.blurry.Blurry;
import com.galnovo.main.activity.MatchV2SuccessActivity;

import image.ImageLoader;

public class MatchSuccessBlurListener implements ImageLoader.BlurCallback {

    public final MatchV2SuccessActivity activity;

    public MatchSuccessBlurListener(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        // do nothing
    }

    @Override
    public void onLoadSuccess(Drawable drawable) {
        activity.bgImage.setImageDrawable(drawable);
        // Blurry captures what the view shows, so the capture runs 50 ms later, after the new
        // drawable has been set.
        activity.bgImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                Blurry.with(activity).radius(10).sampling(8).async().capture(activity.bgImage).into(activity.bgImage);
            }
        }, 50L);
    }
}
