package stats;

/**
 * A video view event: the first frame rendered after playTime ms, or a view of a video with the
 * values its position code defines.
 */
public class VideoStateEvent extends BaseStatEvent {
    /** The video started rendering playTime ms after it was asked to play. */
    public VideoStateEvent(String code, String playTime, String videoId, String videoUrl) {
        super(code, 1);
        params.putString("play_time", playTime);
        params.putString("video_id", videoId);
        params.putString("video_url", videoUrl);
    }

    /** A view event whose values come in the order its position code defines (value1, value2 …). */
    public VideoStateEvent(String code, String... values) {
        super(code, 0);
        for (int i = 0; i < values.length; i++) {
            params.putString("value" + (i + 1), values[i]);
        }
    }

    /** A machine translation (sourceLang to targetLang) answered after elapsedMs ms. */
    public VideoStateEvent(String code, long elapsedMs, String sourceLang, String targetLang) {
        super(code, 1);
        params.putLong("elapsed", elapsedMs);
        params.putString("source_lang", sourceLang);
        params.putString("target_lang", targetLang);
    }
}
