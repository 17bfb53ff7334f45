package com.galnovo.common.custom.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars; touching or dragging across it sets how many are lit (whole stars, the star
 * under the finger included) and tells the listener.
 */
public class RatingStarView extends View {
    public interface OnStarNumberChangeListener {
        void onStarNumberChange(float starNumber);
    }

    private static final int STAR_COUNT = 5;
    private final Paint lit = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unlit = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starNumber;
    private OnStarNumberChangeListener listener;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lit.setColor(Color.parseColor("#FFC300"));
        unlit.setColor(Color.parseColor("#E0E0E0"));
        setClickable(true);
    }

    public void setOnStarNumberChangeListener(OnStarNumberChangeListener listener) {
        this.listener = listener;
    }

    public float getStarNumber() {
        return starNumber;
    }

    public void setStarNumber(float number) {
        float n = Math.max(0, Math.min(STAR_COUNT, number));
        if (n != starNumber) {
            starNumber = n;
            invalidate();
            if (listener != null) {
                listener.onStarNumberChange(n);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0) {
                float x = event.getX() - getPaddingLeft();
                setStarNumber((float) Math.ceil(x / (width / STAR_COUNT)));
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = width / STAR_COUNT;
        float r = Math.min(cell, height) / 2f * 0.9f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            float cy = getPaddingTop() + height / 2f;
            star.reset();
            for (int k = 0; k < 10; k++) {
                double angle = Math.PI / 2 + k * Math.PI / 5;
                float radius = k % 2 == 0 ? r : r * 0.45f;
                float px = cx + (float) (radius * Math.cos(angle));
                float py = cy - (float) (radius * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(px, py);
                } else {
                    star.lineTo(px, py);
                }
            }
            star.close();
            canvas.drawPath(star, i < starNumber ? lit : unlit);
        }
    }
}
