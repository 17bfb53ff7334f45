package live;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

/** Tells the backend about a call that could not be set up (log tag Live.CallFailed). */
public class LiveAnalyticsTracker {

    /** The call to user toUid in room roomId failed before it started. */
    public static void trackCallFailed(String toUid, String roomId, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Live.CallFailed", "trackCallFailed")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("touid", toUid)
                .params("roomid", roomId)
                .execute(callback);
    }
}
