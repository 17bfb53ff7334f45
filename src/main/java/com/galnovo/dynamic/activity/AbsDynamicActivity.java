package com.galnovo.dynamic.activity;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnovo.common.arch.AbsActivity;

import voice.VoicePlayCallback;

/**
 * Base of the screens that show a user's posts (profile, my posts): plays a voice clip with a
 * seconds countdown in a label, and holds an overlay view that the back key closes first.
 */
public abstract class AbsDynamicActivity extends AbsActivity {
    /** Told when the voice clip starts, stops, ends or fails. */
    public VoicePlayCallback mediaCallback;
    /** The player of the clip now playing, null when none plays. */
    public MediaPlayer voicePlayer;
    /** The label counting down the clip now playing, null when none plays. */
    public TextView playingView;
    /** Whether a call from this screen needs VIP first (from Vip.CheckNeedVip). */
    public boolean needVip;
    /** A view shown above the page (e.g. a full-size picture); null when none. */
    protected View overlayView;
    private CountDownTimer voiceTimer;

    public void playVoice(String url) {
        releasePlayer();
        if (TextUtils.isEmpty(url)) {
            if (mediaCallback != null) mediaCallback.onPlayError();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        voicePlayer = player;
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                mp.start();
                if (mediaCallback != null) mediaCallback.onPlayStart();
            });
            player.setOnCompletionListener(mp -> {
                cancelCountdown();
                releasePlayer();
                if (mediaCallback != null) mediaCallback.onPlayEnd();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                cancelCountdown();
                if (mediaCallback != null) mediaCallback.onPlayError();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            cancelCountdown();
            if (mediaCallback != null) mediaCallback.onPlayError();
        }
    }

    public void stopVoice() {
        cancelCountdown();
        releasePlayer();
        if (mediaCallback != null) mediaCallback.onPlayStop();
    }

    /** Shows length seconds in view ("12s") and counts them down once a second. */
    public void startVoiceCountdown(Integer length, TextView view) {
        cancelCountdown();
        playingView = view;
        final int seconds = length == null ? 0 : length;
        if (view != null) view.setText(seconds + "s");
        voiceTimer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (playingView != null) playingView.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                if (playingView != null) playingView.setText("0s");
                playingView = null;
            }
        };
        voiceTimer.start();
    }

    private void cancelCountdown() {
        if (voiceTimer != null) voiceTimer.cancel();
        voiceTimer = null;
        playingView = null;
    }

    private void releasePlayer() {
        MediaPlayer player = voicePlayer;
        voicePlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
        }
    }

    public boolean isOverlayShowing() {
        return overlayView != null && overlayView.getVisibility() == View.VISIBLE;
    }

    public void hideOverlay() {
        if (overlayView != null) overlayView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        cancelCountdown();
        releasePlayer();
        super.onDestroy();
    }
}
