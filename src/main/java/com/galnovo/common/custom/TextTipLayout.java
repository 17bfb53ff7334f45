package com.galnovo.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small tip bubble showing a text (the profile completion percentage), pointing left or right. */
public class TextTipLayout extends FrameLayout {
    public final TextView tipView;
    public String direction = "left";

    public TextTipLayout(Context context) {
        this(context, null);
    }

    public TextTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = new TextView(context);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START));
    }

    public void setProgressTips(CharSequence text) {
        tipView.setText(text);
    }

    public CharSequence getProgressTips() {
        return tipView.getText();
    }

    /** "left" puts the bubble at the start, "right" at the end. */
    public void updateDirection(String direction) {
        this.direction = direction;
        ((LayoutParams) tipView.getLayoutParams()).gravity = "right".equals(direction) ? Gravity.END : Gravity.START;
        tipView.requestLayout();
    }
}
