package app.live;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

/** Call bookkeeping requests of the live layer. */
public class LiveHttpUtil {
    /** Tells the backend that the call invite to toUid in room showId could not be sent. */
    public static void notifyCallFailed(String toUid, String showId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.CallFailed", "notifyCallFailed")
                .params("touid", toUid)
                .params("showid", showId)
                .execute(callback);
    }
}
