package voice;

/** Told how playback of a voice clip goes: started, paused, stopped, finished or failed. */
public interface VoicePlayCallback {
    void onPlayStart();

    void onPlayPause();

    void onPlayStop();

    void onPlayEnd();

    void onPlayError();
}
