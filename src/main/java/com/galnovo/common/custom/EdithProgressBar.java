package com.galnovo.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar from 0 to a maximum, with a text drawn over it that a
 * {@link EdithProgressBarTextGenerator} makes from the current value (for example the seconds
 * left of a countdown).
 */
public class EdithProgressBar extends View {

    /** Makes the text shown on the bar from its current value and maximum. */
    public interface EdithProgressBarTextGenerator {
        String generateText(EdithProgressBar progressBar, int current, int max);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxValue = 100;
    private int progress;
    private EdithProgressBarTextGenerator edithProgressBarTextGenerator;

    public EdithProgressBar(Context context) {
        this(context, null);
    }

    public EdithProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdithProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setColor(0xFFFF4F7F);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Sets the maximum; the progress is kept within it. */
    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(0, maxValue);
        if (progress > this.maxValue) {
            progress = this.maxValue;
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the current value, clamped to 0..max. The change is drawn at once, animated or not. */
    public void setProgress(int progress, boolean animate) {
        this.progress = Math.max(0, Math.min(progress, maxValue));
        invalidate();
    }

    public EdithProgressBarTextGenerator getEdithProgressBarTextGenerator() {
        return edithProgressBarTextGenerator;
    }

    public void setEdithProgressBarTextGenerator(EdithProgressBarTextGenerator generator) {
        this.edithProgressBarTextGenerator = generator;
        invalidate();
    }

    /** The text the generator makes for the current value, or "" without a generator. */
    public String getText() {
        return edithProgressBarTextGenerator == null ? ""
                : edithProgressBarTextGenerator.generateText(this, progress, maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (maxValue > 0 && progress > 0) {
            rect.set(0, 0, width * progress / maxValue, height);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        String text = getText();
        if (text != null && !text.isEmpty()) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            canvas.drawText(text, width / 2f, height / 2f - (metrics.ascent + metrics.descent) / 2f, textPaint);
        }
    }
}
