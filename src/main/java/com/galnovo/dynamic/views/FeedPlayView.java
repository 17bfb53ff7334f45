package com.galnovo.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;

/**
 * The view a feed video plays in, with the player that renders into it.
 */
public class FeedPlayView extends FrameLayout {
    /** The player of the video shown here, null until one is attached. */
    public AliPlayer player;

    public FeedPlayView(Context context) {
        super(context);
    }

    public FeedPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the video. */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
