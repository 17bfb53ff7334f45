/*
 * Returns the slope between a MotionEvent's first two pointers and keeps their coordinates in
 * fields.
 */
package imagetransform;

import android.view.MotionEvent;

public class PointerSlopeTracker {

    public ImageTransformer owner;

    public float pivotX;
    public float pivotY;
    public float x0;
    public float y0;
    public float x1;
    public float y1;

    public PointerSlopeTracker(ImageTransformer owner) {
        this.owner = owner;
    }

    public final float computeSlope(MotionEvent motionEvent) {
        this.x0 = motionEvent.getX(0);
        this.y0 = motionEvent.getY(0);
        this.x1 = motionEvent.getX(1);
        this.y1 = motionEvent.getY(1);
        // The event must have at least two pointers. For (0,0) and (2,4) the slope is 2; equal x
        // values give an infinite or NaN result.
        return (this.y1 - this.y0) / (this.x1 - this.x0);
    }


}
