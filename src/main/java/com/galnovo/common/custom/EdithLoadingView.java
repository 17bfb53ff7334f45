package com.galnovo.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning loading indicator, centred in its area, shown while a page's content is loading.
 */
public class EdithLoadingView extends FrameLayout {

    public EdithLoadingView(Context context) {
        this(context, null);
    }

    public EdithLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdithLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
