package live;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;


/** Tells the backend about a call that could not be set up (log tag Live.CallFailed). */
public class LiveAnalyticsTracker {

    /** The call to user toUid in room roomId failed before it started. */
    public static void trackCallFailed(String toUid, String roomId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.CallFailed", "trackCallFailed")
                .params("touid", toUid)
                .params("roomid", roomId)
                .execute(callback);
    }
}
