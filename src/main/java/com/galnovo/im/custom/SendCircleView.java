package com.galnovo.im.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The round send button of a chat bar; selected while there is text to send. */
public class SendCircleView extends AppCompatImageView {
    public SendCircleView(Context context) {
        super(context);
    }

    public SendCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SendCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
