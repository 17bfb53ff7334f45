/*
 * Sends every touch on the view to the picture adapter's gesture detector. It returns true, so the
 * view's own touch handling never runs.
 */
package app.feed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwardListener implements View.OnTouchListener {
    public final FullPictureFragment.PictureAdapter detector;

    public TouchForwardListener(FullPictureFragment.PictureAdapter pictureAdapter) {
        this.detector = pictureAdapter;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.detector.getGestureDetector().onTouchEvent(motionEvent);
        return true;
    }
}
