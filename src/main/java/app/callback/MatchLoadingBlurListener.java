/*
 * Receives an image from ImageLoader for MatchV2LoadingActivity, puts it into loadingBg, and then
 * blurs it in place with Blurry at radius 10 and sampling 8. A failed load leaves the background
 * unchanged.
 */
package app.callback;

import android.graphics.drawable.Drawable;

import jp.wasabeef.blurry.Blurry;
import com.galnovo.main.activity.MatchV2LoadingActivity;

import image.ImageLoader;

public class MatchLoadingBlurListener implements ImageLoader.BlurCallback {

    public final MatchV2LoadingActivity activity;

    public MatchLoadingBlurListener(MatchV2LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        // do nothing
    }

    @Override
    public void onLoadSuccess(Drawable drawable) {
        activity.loadingBg.setImageDrawable(drawable);
        // Blurry captures what the view shows, so the capture runs 50 ms later, after the new
        // drawable has been set.
        activity.loadingBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                Blurry.with(activity).radius(10).sampling(8).async().capture(activity.loadingBg).into(activity.loadingBg);
            }
        }, 50L);
    }
}
