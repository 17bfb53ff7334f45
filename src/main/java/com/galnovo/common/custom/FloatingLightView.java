package com.galnovo.common.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PathMeasure;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image (a heart, a light) that floats once along a path and fades out. A view is idle when
 * it plays nothing, so a pool of them can be reused; play marks it busy until the flight ends.
 */
public class FloatingLightView extends AppCompatImageView {
    /** How long one flight takes. */
    public static final long DURATION_MS = 1500L;

    private boolean idle = true;
    private TimeInterpolator interpolator;
    private ValueAnimator animator;

    public FloatingLightView(Context context) {
        super(context);
        setVisibility(View.INVISIBLE);
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Flies along the path (screen coordinates of the view's top-left corner), growing from half
     * size and fading out over the last half; the view is hidden and idle again at the end.
     */
    public void play(PathMeasure measure) {
        if (animator != null) {
            animator.cancel();
        }
        final PathMeasure path = measure;
        final float length = path.getLength();
        final float[] point = new float[2];
        setVisibility(View.VISIBLE);
        idle = false;
        setAlpha(1f);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(a -> {
            float fraction = (float) a.getAnimatedValue();
            if (path.getPosTan(length * fraction, point, null)) {
                setX(point[0]);
                setY(point[1]);
            }
            float scale = 0.5f + 0.5f * Math.min(1f, fraction * 2f);
            setScaleX(scale);
            setScaleY(scale);
            setAlpha(fraction < 0.5f ? 1f : 2f * (1f - fraction));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                idle = true;
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
