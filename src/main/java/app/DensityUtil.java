package app;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
