package app.live;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;


/**
 * The live / call requests to the backend (log tags Live.AnchorLaunch and Live.Checklive): a host
 * starting a call to a user, a user checking that a host can take a call.
 */
public class AnalyticsTracker {

    /** A host starts a call to the user toUid; the answer holds the room, stream and price. */
    public static void anchorLaunch(String toUid, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.AnchorLaunch", "anchorLaunch")
                .params("touid", toUid)
                .execute(callback);
    }

    /**
     * A user asks to call the host liveUid (callType 1 video); the answer holds the chat token,
     * room, stream and price, or says why the host can't take the call.
     */
    public static void checkLive(String liveUid, int callType, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.Checklive", "checkLive")
                .params("liveuid", liveUid)
                .params("call_type", callType)
                .execute(callback);
    }

    /**
     * During a random match in room matchRoomId, the user takes the host toUid's invite to a paid
     * deep chat (type 2: from a match); info[0].showid is the deep chat's room. 1008: the user
     * can't pay a minute.
     */
    public static void acceptDeepChatInvite(String toUid, int type, String matchRoomId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.AcceptDeepChat", "acceptDeepChatInvite")
                .params("touid", toUid)
                .params("type", type)
                .params("roomid", matchRoomId)
                .execute(callback);
    }

    /** A user calls the host liveUid again (from the end of a call): the same check as {@link #checkLive}. */
    public static void requestCall(String liveUid, int callType, HttpCallback callback) {
        checkLive(liveUid, callType, callback);
    }

    /** A user's call request to the host liveUid, the same check as {@link #checkLive}. */
    public static void request(String liveUid, int callType, HttpCallback callback) {
        checkLive(liveUid, callType, callback);
    }

    /** Same as {@link #anchorLaunch}: a host starts a call to the user toUid. */
    public static void launchAnchor(String toUid, HttpCallback callback) {
        anchorLaunch(toUid, callback);
    }

    /** A user's live check before calling the host liveUid (callType 1 video), as {@link #checkLive}. */
    public static void checkAudienceLive(String liveUid, int callType, HttpCallback callback) {
        checkLive(liveUid, callType, callback);
    }

    /**
     * Before a video call from the chat with toUid: info[0] is {"status"}, 1 when the current user
     * is a host who launches the call, 0 when the current user calls the host toUid.
     */
    public static void requestChat(String toUid, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.GetChatStatus", "requestChat")
                .params("touid", toUid)
                .execute(callback);
    }

    /** Drops the requests sent under tag. */
    /**
     * The live check of a call to the host liveUid started from moduleSource (3: fast match);
     * extra is handed on to the backend as it is.
     */
    public static void track(String liveUid, int moduleSource, String extra, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Live.Checklive", "checkLive")
                .params("liveuid", liveUid)
                .params("call_type", 1)
                .params("module_source", moduleSource)
                .params("extra", extra)
                .execute(callback);
    }

    /** Sends count of gift giftId to toUid in a call (room sessionId); see GiftHttpUtil.sendGift. */
    public static void sendGift(String toUid, String sessionId, String type, String targetId, int giftId,
                                String count, HttpCallback callback) {
        gifthttp.GiftHttpUtil.sendGift(toUid, sessionId, type, targetId, giftId, count, callback);
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * Tells the backend the IM connection state of the signed-in user: offline true when the IM
     * session has just been signed out (the user can't be reached for calls), false when back.
     */
    public static void setImOnline(boolean offline, HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.SetImOnline", "setImOnline")
                .params("isoffline", offline ? 1 : 0)
                .execute(callback);
    }
}
