package videoapi;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

/** The short-video requests of the player screens. */
public final class VideoApi {
    private VideoApi() {
    }

    /** Drops the requests sent under tag (a player item's requests when it is released). */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** Deletes the signed-in user's own video videoId. */
    public static void deleteVideo(String videoId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Video.Del", "deleteVideo")
                .params("videoid", videoId)
                .execute(callback);
    }
}
