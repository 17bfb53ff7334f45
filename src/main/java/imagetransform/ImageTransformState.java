/*
 * Snapshot of an image transform: the display, image, base and crop rectangles, a pivot point, a
 * scale and a scale type.
 */
package imagetransform;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageTransformState {

    public RectF imageRect;
    public RectF displayRect;
    public RectF baseRect;
    public ImageView.ScaleType  scaleType;
    public float scale;
    public RectF cropRect;
    public PointF pivot;

    public ImageTransformState(RectF displayRect,
                               RectF imageRect,
                               RectF baseRect,
                               RectF cropRect,
                               PointF pivot,
                               float reserved,
                               float scale,
                               ImageView.ScaleType scaleType) {
        // Fresh RectF and PointF objects are filled with set, which copies coordinates, so later
        // changes to the caller's objects do not reach this snapshot. Every rectangle and point
        // argument must be non-null.
        this.imageRect = new RectF();
        this.baseRect = new RectF();
        this.displayRect = new RectF();
        this.pivot = new PointF();
        this.cropRect = new RectF();

        this.displayRect.set(displayRect);
        this.imageRect.set(imageRect);
        this.baseRect.set(baseRect);
        this.scaleType = scaleType;
        this.scale = scale;
        this.cropRect.set(cropRect);
        this.pivot.set(pivot);

    }
}
