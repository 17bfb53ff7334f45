/*
 * Shows a loaded image as the match screen background and then blurs it in place. The blur is
 * posted 50 ms later, giving the view time to draw the new drawable before it is captured. A
 * failed load leaves the background unchanged.
 */
package app.callback;

import android.graphics.drawable.Drawable;

import jp.wasabeef.blurry.Blurry;
import com.galnovo.main.activity.MatchV2AnchorActivity;
import image.ImageLoader;

/**
 * 功能描述：Blurry image callback.
 */
public class BlurryImageCallback implements ImageLoader.BlurCallback {

    public final MatchV2AnchorActivity activity;

    public BlurryImageCallback(MatchV2AnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(Drawable resource) {
        activity.bgImage.setImageDrawable(resource);
        activity.bgImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Captures the view's current pixels, downsamples them by 8, blurs them with
                // radius 10 off the main thread, and writes the result back into the same view.
                Blurry.with(activity)
                        .radius(10)
                        .sampling(8)
                        .async()
                        .capture(activity.bgImage)
                        .into(activity.bgImage);
            }
        }, 50);
    }

    @Override
    public void onLoadFailed() {

    }
}
