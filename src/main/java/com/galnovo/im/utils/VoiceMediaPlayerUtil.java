package com.galnovo.im.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one voice clip at a time (a local file or a link), with pause and resume. When a clip ends
 * or stops, the play listener is told.
 */
public class VoiceMediaPlayerUtil {
    private static final String TAG = "VoiceMediaPlayerUtil";

    /** Told when a clip has finished playing or was stopped. */
    public interface PlayListener {
        void onPlayEnd();
    }

    public interface PlayCallback extends PlayListener {
    }

    public interface PlayEndCallback extends PlayListener {
    }

    public final Context context;
    public MediaPlayer mediaPlayer;
    /** True from the start of a clip until it ends, stops or fails; also true while paused. */
    public boolean playing;
    public boolean paused;
    private boolean prepared;
    public PlayListener playListener;
    public PlayListener playCallback;

    public VoiceMediaPlayerUtil(Context context) {
        this.context = context;
    }

    /** Plays the clip at path (a file path or URL) from its start, ending any clip before it. */
    public void startPlay(String path) {
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    prepared = true;
                }
                if (mp == mediaPlayer && playing && !paused) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    stopPlay();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "voice playback failed: " + what + "/" + extra);
                if (mp == mediaPlayer) {
                    stopPlay();
                }
                return true;
            }
        });
        try {
            player.setDataSource(path);
            playing = true;
            paused = false;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + path, e);
            stopPlay();
        }
    }

    public void play(String path) {
        startPlay(path);
    }

    public boolean isPaused() {
        return paused;
    }

    public void pausePlay() {
        if (mediaPlayer != null && playing && !paused) {
            paused = true;
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "pause", e);
            }
        }
    }

    public void pause() {
        pausePlay();
    }

    public void resumePlay() {
        if (mediaPlayer != null && paused) {
            paused = false;
            try {
                if (prepared) {
                    mediaPlayer.start();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "resume", e);
            }
        }
    }

    public void resume() {
        resumePlay();
    }

    /** Ends the clip being played, if any, and tells the listeners. */
    public void stopPlay() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        boolean wasPlaying = playing;
        playing = false;
        paused = false;
        prepared = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
        if (wasPlaying) {
            if (playListener != null) {
                playListener.onPlayEnd();
            }
            if (playCallback != null) {
                playCallback.onPlayEnd();
            }
        }
    }

    /** Stops playing without telling anyone; the util can't play afterwards. */
    public void release() {
        playListener = null;
        playCallback = null;
        stopPlay();
    }
}
