package com.galnovo.video.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/** The loading indicator over a video: shown while the video loads, gone once it is prepared. */
public class VideoLoadingBar extends ProgressBar {
    public VideoLoadingBar(Context context) {
        super(context);
    }

    public VideoLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public boolean isLoading() {
        return getVisibility() == View.VISIBLE;
    }
}
