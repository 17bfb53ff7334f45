package album;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;


/** Requests about the videos of my private album. */
public final class AlbumVideoRepository {
    private AlbumVideoRepository() {
    }

    /** Deletes my private-album video videoId. */
    public static void deleteVideo(String videoId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Video.DelPrivate", "deleteVideo")
                .params("videoid", videoId)
                .execute(callback);
    }
}
