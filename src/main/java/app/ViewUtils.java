package app;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Small helpers on views. */
public class ViewUtils {
    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }
}
