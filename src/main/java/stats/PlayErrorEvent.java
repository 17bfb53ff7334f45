package stats;

/**
 * A video playback event: a playback state reached (looping start …) or a player error, with the
 * video and how long it had played.
 */
public class PlayErrorEvent extends BaseStatEvent {
    /** The video reached playback state (2 = a new loop started) after playTime ms. */
    public PlayErrorEvent(String code, String playTime, String videoId, String videoUrl, int state) {
        super(code, state);
        params.putString("play_time", playTime);
        params.putString("video_id", videoId);
        params.putString("video_url", videoUrl);
    }

    /** The player failed with errorCode after playDuration ms. */
    public PlayErrorEvent(String code, String videoId, String videoUrl, int errorCode, String errorExtra,
                          String errorMessage, String playDuration) {
        super(code, 0);
        params.putString("video_id", videoId);
        params.putString("video_url", videoUrl);
        params.putInt("error_code", errorCode);
        params.putString("error_extra", errorExtra);
        params.putString("error_msg", errorMessage);
        params.putString("play_time", playDuration);
    }

    /** A machine translation (sourceLang to targetLang) failed with errorMsg after elapsedMs ms. */
    public PlayErrorEvent(String code, long elapsedMs, String sourceLang, String targetLang, String errorMsg) {
        super(code, 0);
        params.putLong("elapsed", elapsedMs);
        params.putString("source_lang", sourceLang);
        params.putString("target_lang", targetLang);
        params.putString("error_msg", errorMsg);
    }

    /** A page or playback event with free fields in order (sent only when not empty). */
    public PlayErrorEvent(String code, String... fields) {
        super(code, 0);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null && !fields[i].isEmpty()) {
                params.putString("field" + (i + 1), fields[i]);
            }
        }
    }
}
