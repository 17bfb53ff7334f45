package stats;

/**
 * A video reached a playback step (type, e.g. 3 = started) playTime ms after it began loading; the
 * video is named by its id and URL.
 */
public class VideoStartEvent extends BaseStatEvent {
    public VideoStartEvent(String code, String playTime, String videoId, String videoUrl, int type) {
        super(code, type);
        params.putString("play_time", playTime);
        params.putString("video_id", videoId);
        params.putString("video_url", videoUrl);
    }
}
