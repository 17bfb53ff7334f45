package com.galnovo.common.custom.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The top part of an {@link OhContinuousNestedScrollLayout}: plain content that scrolls away whole. */
public class OhContinuousNestedTopConstraintLayout extends ConstraintLayout {
    public OhContinuousNestedTopConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public OhContinuousNestedTopConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OhContinuousNestedTopConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
