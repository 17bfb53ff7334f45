package app.live;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

/**
 * The live / call requests to the backend (log tags Live.AnchorLaunch and Live.Checklive): a host
 * starting a call to a user, a user checking that a host can take a call.
 */
public class AnalyticsTracker {

    /** A host starts a call to the user toUid; the answer holds the room, stream and price. */
    public static void anchorLaunch(String toUid, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Live.AnchorLaunch", "anchorLaunch")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * A user asks to call the host liveUid (callType 1 video); the answer holds the chat token,
     * room, stream and price, or says why the host can't take the call.
     */
    public static void checkLive(String liveUid, int callType, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Live.Checklive", "checkLive")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("liveuid", liveUid)
                .params("call_type", callType)
                .execute(callback);
    }

    /** A user's call request to the host liveUid, the same check as {@link #checkLive}. */
    public static void request(String liveUid, int callType, HttpCallback callback) {
        checkLive(liveUid, callType, callback);
    }
}
