package com.galnovo.im.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The round voice button of a chat bar; curState is true while the bar is in voice mode. */
public class VoiceCircleView extends AppCompatImageView {
    private boolean curState;

    public VoiceCircleView(Context context) {
        super(context);
    }

    public VoiceCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getCurState() {
        return curState;
    }

    public void setCurState(boolean curState) {
        this.curState = curState;
        refreshDrawableState();
    }
}
