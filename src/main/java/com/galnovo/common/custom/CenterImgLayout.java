package com.galnovo.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A horizontal row whose icon and text sit centred together (the Me tab's "edit" button). */
public class CenterImgLayout extends LinearLayout {
    public CenterImgLayout(Context context) {
        this(context, null);
    }

    public CenterImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}
