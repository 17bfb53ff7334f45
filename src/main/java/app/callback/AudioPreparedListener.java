package app.callback;

import android.media.MediaPlayer;

import com.galnovo.main.activity.LoginActivityV2;

/**
 * Starts the login screen's media player once it reports it is prepared.
 */
public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
    public final LoginActivityV2 activity;

    public AudioPreparedListener(LoginActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer p1) {
        // Skips start when playback is already running, so a second prepared signal does not
        // restart anything.
        if (!activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.start();
        }
    }
}
