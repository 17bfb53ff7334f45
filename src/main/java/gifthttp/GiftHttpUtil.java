package gifthttp;


import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

/** The gift requests: the gift list (with the user's coins) and sending a gift, each cancellable by its tag. */
public final class GiftHttpUtil {
    private GiftHttpUtil() {}

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** info[0] is {"list": [ChatGiftBean…], "coin": "…"}. */
    public static void getGiftList(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Gift.GetGiftList", "getGiftList")
                .execute(callback);
    }

    /**
     * Sends count of giftId to toUid from the chat, call, match or feed (type) identified by
     * sessionId/targetId. info[0] is {"coin", "level", …}; code 1005 when the coins are not enough.
     */
    public static void sendGift(String toUid, String sessionId, String type, String targetId, int giftId,
                                String count, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Gift.SendGift", "sendGift")
                .params("touid", toUid)
                .params("sessionid", sessionId)
                .params("type", type)
                .params("targetid", targetId)
                .params("giftid", String.valueOf(giftId))
                .params("giftcount", count)
                .execute(callback);
    }
}
