package com.galnovo.dynamic.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.im.utils.VoiceMediaPlayerUtil;

/**
 * A recorded voice clip: shows its length ("12s") and plays or stops it on a tap through the
 * VoiceMediaPlayerUtil it is given.
 */
public class VoicePlayView extends LinearLayout {
    public final TextView lengthView;
    public VoiceMediaPlayerUtil player;
    public String voicePath;
    public int voiceLength;
    public boolean playing;

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        lengthView = new TextView(context);
        lengthView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        lengthView.setTextColor(0xFF333333);
        addView(lengthView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> toggle());
        resetView();
    }

    public void setVoiceMediaPlayerUtil(VoiceMediaPlayerUtil player) {
        this.player = player;
    }

    /** The clip to play: its length in seconds and its file path or URL. */
    public void setVoiceInfo(int length, String path) {
        stopPlaying();
        voiceLength = length;
        voicePath = path;
        lengthView.setText(length + "s");
    }

    private void toggle() {
        if (player == null || voicePath == null) {
            return;
        }
        if (playing) {
            stopPlaying();
        } else {
            player.playListener = null;
            player.startPlay(voicePath);
            playing = player.playing;
            player.playListener = () -> playing = false;
        }
    }

    private void stopPlaying() {
        if (playing && player != null) {
            player.stopPlay();
        }
        playing = false;
    }

    public void pause() {
        if (playing && player != null) {
            player.pausePlay();
        }
    }

    public void release() {
        playing = false;
        if (player != null) {
            player.release();
        }
    }

    /** Forgets the clip: nothing to play, length shown as 0s. */
    public void resetView() {
        stopPlaying();
        voicePath = null;
        voiceLength = 0;
        lengthView.setText("0s");
    }
}
