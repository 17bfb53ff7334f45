package anim;

import android.view.animation.Interpolator;

/**
 * Eases in and out (smoothstep, 3t² − 2t³): starts and ends at rest, fastest in the middle.
 */
public class SmoothInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return input * input * (3f - 2f * input);
    }
}
