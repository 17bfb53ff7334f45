package album;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

/** Requests about the videos of my private album. */
public final class AlbumVideoRepository {
    private AlbumVideoRepository() {
    }

    /** Deletes my private-album video videoId. */
    public static void deleteVideo(String videoId, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Video.DelPrivate", "deleteVideo")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("videoid", videoId)
                .execute(callback);
    }
}
