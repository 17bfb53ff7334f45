package app;

import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Small helpers on views. */
public class ViewUtils {
    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /**
     * Widens the tap target of view by extra px on every side (through a TouchDelegate on its
     * parent) without changing how it is drawn; done once the view has been laid out.
     */
    public static void expandTouchArea(final View view, final int extra) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.top -= extra;
            bounds.bottom += extra;
            bounds.left -= extra;
            bounds.right += extra;
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
