/*
 * When audition playback ends, returns the AuditionFragment to its idle look. It clears isPlaying
 * and, when present, shows the waiting view and hides the playing view. It then restores the idle
 * icon and audition text, removes pending timer messages with what 1, and resets the elapsed
 * seconds to 0. auditionButton and timerHandler are used without null checks, so they must exist
 * before playback ends.
 */
package app.voice;

import android.view.View;

import app.WordUtil;
import voiceres.ResVoice;

import com.galnovo.im.utils.VoiceMediaPlayerUtil;

public class AuditionPlayEndListener implements VoiceMediaPlayerUtil.PlayCallback {
    public final AuditionFragment page;

    @Override
    public void onPlayEnd() {
        page.isPlaying = false;
        if (page.waitingView != null) {
            page.waitingView.setVisibility(View.VISIBLE);
        }
        if (page.playingView != null) {
            page.playingView.setVisibility(View.INVISIBLE);
        }
        page.auditionButton.setLeftDrawable(page.idleDrawable);
        page.auditionButton.setText(WordUtil.getString(ResVoice.voice_audition));
        page.timerHandler.removeMessages(1);
        page.elapsedSeconds = 0;
    }

    public AuditionPlayEndListener(AuditionFragment auditionFragment) {
        page = auditionFragment;
    }
}
