package com.galnovo.main.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for picking a height in centimetres: dragging it sideways moves the scale
 * under the fixed centre mark, one tick per centimetre, and reports each new value.
 */
public class SettingHeightLayout extends View {

    /** Told each value the ruler settles on while dragged. */
    public interface ProgressCallback {
        void getRealValue(int realValue);
    }

    private int minValue = 0;
    private int maxValue = 250;
    private int curValue = 160;
    private ProgressCallback progressCallback;

    /** True while a finger drags the ruler; the bottom sheet holding it must not move then. */
    private boolean dragging;
    private float downX;
    private int downValue;

    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SettingHeightLayout(Context context) {
        this(context, null);
    }

    public SettingHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingHeightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 10 * density;
        tickPaint.setColor(0xFF74777D);
        tickPaint.setStrokeWidth(1 * density);
        markPaint.setColor(0xFFFE3052);
        markPaint.setStrokeWidth(3 * density);
        textPaint.setColor(0xFFDADADA);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The range of values; the current one is kept inside it. */
    public void setMaxValue(int min, int max) {
        minValue = Math.min(min, max);
        maxValue = Math.max(min, max);
        curValue = clamp(curValue);
        invalidate();
    }

    public void setCurValue(int value) {
        curValue = clamp(value);
        invalidate();
    }

    public int getCurValue() {
        return curValue;
    }

    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /** False while the ruler is being dragged. */
    public boolean isParentCanDrag() {
        return !dragging;
    }

    private int clamp(int value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                downX = event.getX();
                downValue = curValue;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Dragging to the left brings higher values under the centre mark.
                int value = clamp(downValue + Math.round((downX - event.getX()) / tickSpacing));
                if (value != curValue) {
                    curValue = value;
                    invalidate();
                    if (progressCallback != null) {
                        progressCallback.getRealValue(curValue);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int visible = (int) (getWidth() / tickSpacing / 2) + 1;
        for (int value = curValue - visible; value <= curValue + visible; value++) {
            if (value < minValue || value > maxValue) {
                continue;
            }
            float x = centerX + (value - curValue) * tickSpacing;
            float length = value % 10 == 0 ? height * 0.5f : value % 5 == 0 ? height * 0.35f : height * 0.2f;
            canvas.drawLine(x, 0, x, length, tickPaint);
            if (value % 10 == 0) {
                canvas.drawText(String.valueOf(value), x, height * 0.5f + textPaint.getTextSize() * 1.2f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, markPaint);
    }
}
