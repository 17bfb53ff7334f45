package com.galnovo.common.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.galnovo.flipchat.R;

/**
 * The rounded background of the Oh round widgets: a fill that may follow the view's state, a
 * corner radius and an optional stroke, read from the view's OhRoundView attributes.
 */
public class OhRoundViewDrawable extends GradientDrawable {
    private int strokeWidth;

    public static OhRoundViewDrawable fromAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        OhRoundViewDrawable drawable = new OhRoundViewDrawable();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OhRoundView, defStyleAttr, 0);
        try {
            ColorStateList background = a.getColorStateList(R.styleable.OhRoundView_rv_backgroundColor);
            drawable.setBgData(background);
            drawable.setCornerRadius(a.getDimension(R.styleable.OhRoundView_rv_cornerRadius, 0f));
            drawable.strokeWidth = a.getDimensionPixelSize(R.styleable.OhRoundView_rv_strokeWidth, 0);
            ColorStateList stroke = a.getColorStateList(R.styleable.OhRoundView_rv_strokeColor);
            if (drawable.strokeWidth > 0 && stroke != null) {
                drawable.setStroke(drawable.strokeWidth, stroke);
            }
        } finally {
            a.recycle();
        }
        return drawable;
    }

    /** The fill colours; null leaves the drawable unfilled. */
    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    /** The stroke colours, at the stroke width set so far (1px when none was). */
    public void setStrokeColors(ColorStateList colors) {
        if (strokeWidth <= 0) {
            strokeWidth = 1;
        }
        setStroke(strokeWidth, colors);
    }

    @Override
    public void setStroke(int width, ColorStateList colorStateList) {
        strokeWidth = width;
        super.setStroke(width, colorStateList);
    }
}
