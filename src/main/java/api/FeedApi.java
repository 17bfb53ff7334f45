package api;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

/**
 * Account and profile requests to the backend.
 */
public class FeedApi {

    /** Loads the profile of the given session and hands the UserBean to the callback. */
    public static void getUserInfo(String uid, String token, callback.PermissionCallback callback, String tag) {
        HttpClient.getInstance().get("User.GetBaseInfo", "getBaseInfo" + tag)
                .params("uid", uid)
                .params("token", token)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            callback.onSuccess(saveUser(info[0]));
                        } else {
                            callback.onError(msg, new IllegalStateException(msg));
                        }
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        callback.onError(url, throwable);
                    }
                });
    }

    /** Loads the signed-in user's profile and hands the UserBean to the callback. */
    public static void getBaseInfo(listener.PermissionCallback callback, String tag) {
        HttpClient.getInstance().signedGet("User.GetBaseInfo", "getBaseInfo" + tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            callback.onResult(saveUser(info[0]));
                        } else {
                            callback.onFailure(msg, null);
                        }
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        callback.onFailure(url, throwable);
                    }
                });
    }

    /**
     * Loads what the Me tab shows (profile, completion, coins, VIP, album, entry list) as a
     * MainMeUserBean; refreshes the stored user too. A failure hands null to the callback.
     */
    public static void getMyInfo(listener.PermissionCallback callback) {
        HttpClient.getInstance().signedGet("User.GetBaseInfo", "getNewBaseInfo")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            saveUser(info[0]);
                            callback.onResult(JSON.parseObject(info[0], com.galnovo.main.bean.MainMeUserBean.class));
                        } else {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onError(String url, Throwable throwable) {
                        callback.onFailure(url, throwable);
                    }
                });
    }

    /** A host hides (hide true, status 0) or shows (false, status 3) being online, as the Me tab's dialogs ask. */
    public static void setOnlineStatus(boolean hide, HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.SetOnlineStatus", "setOnlineStatus")
                .params("status", hide ? 0 : 3)
                .execute(callback);
    }

    /** Changes one field of the signed-in user's profile: type 1 the nickname, 2 the birthday (yyyy-MM-dd). */
    public static void updateUserInfo(int type, String value, HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.UpdateUserInfo", "updateUserInfo")
                .params("type", type)
                .params("value", value)
                .execute(callback);
    }

    private static UserBean saveUser(String json) {
        UserBean bean = JSON.parseObject(json, UserBean.class);
        CommonAppConfig.getInstance().userBean = bean;
        return bean;
    }

    /** Signs in with a third-party account (type 4 Facebook, 6 Google). */
    public static void loginByThird(String openId, String accessToken, String unionId, int type, String channel, HttpCallback callback) {
        HttpClient.getInstance().post("Login.userLoginByThird", "loginByThird")
                .params("openid", openId)
                .params("access_token", accessToken)
                .params("unionid", unionId)
                .params("type", type)
                .params("channel", channel)
                .execute(callback);
    }

    public static void updateAccountId(String accountId) {
        HttpClient.getInstance().signedPost("User.SetAccountId", "updateAccountId")
                .params("accountid", accountId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    /** Asks the backend to send a sign-in code to the phone number. */
    public static void getSmsCode(String mobile, String countryCode, HttpCallback callback) {
        HttpClient.getInstance().get("Login.getCode", "getSmsCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    public static void getLoginCode(String mobile, String countryCode, HttpCallback callback) {
        HttpClient.getInstance().get("Login.getCode", "getLoginCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    /** Loads the countries that phone sign-in offers (name, ISO code, prefix, flag). */
    public static void getCountryList(int type, HttpCallback callback) {
        HttpClient.getInstance().get("Login.getCountryList", "getCountryList")
                .params("type", type)
                .execute(callback);
    }

    /** Registers the device's push token for the signed-in user, right after the phone sign-in. */
    public static void setVerifyToken(String pushToken) {
        setPushToken(pushToken);
    }

    /** A new push token of this device: kept (CommonAppConfig.getPushToken) and registered for the signed-in user. */
    public static void uploadToken(String pushToken) {
        app.AppPreferences.getInstance().preferences.edit().putString("pushToken", pushToken == null ? "" : pushToken).apply();
        setPushToken(pushToken);
    }

    /** Registers the device's push token for the signed-in user. */
    public static void setPushToken(String pushToken) {
        HttpClient.getInstance().signedPost("User.SetPushToken", "setPushToken")
                .params("pushid", pushToken == null ? "" : pushToken)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    /** Loads the signed-in user's profile after sign-in and hands the UserBean to the callback. */
    public static void request(listener.PermissionCallback callback, String tag) {
        getBaseInfo(callback, tag);
    }

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    public static void cancelRequest(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** Asks for a token that lets the signed-in user upload files (info[0].token). */
    public static void getUploadToken(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Upload.GetToken", "getUploadToken")
                .execute(callback);
    }

    /** The host verification status of the signed-in user (info[0].status: "0" in review, "1" passed, "2" refused). */
    public static void checkHostStatus(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Host.GetAuthStatus", "checkHostStatus")
                .execute(callback);
    }

    /** Submits an uploaded verification photo (type 17) by its URL; info[0] has is_photo_auth and speed. */
    public static void submitImage(int type, String url, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Host.SubmitPhoto", "submitImage")
                .params("type", type)
                .params("value", url)
                .execute(callback);
    }

    /** Submits an uploaded verification video (type 18) as "videoUrl&coverUrl"; info[0] has is_video_auth and speed. */
    public static void publishVideo(int type, String value, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Host.SubmitVideo", "publishVideo")
                .params("type", type)
                .params("value", value)
                .execute(callback);
    }

    // ---- match area ----

    /**
     * The random-match settings of the signed-in user (info[0] a MatchV3SettingBean: is_open,
     * match_coin, odd_match_times, need_charge, waiting times, tips …).
     */
    public static void getMatchV3Setting(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Match.GetMatchSetting", "getMatchV3Setting")
                .execute(callback);
    }

    /** The same settings, reloaded by the prepare page to refresh the price and free count. */
    public static void requestMatchSetting(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Match.GetMatchSetting", "getMatchV3Setting")
                .execute(callback);
    }

    /** The users the signed-in user was matched with recently, newest first: {"items": [MatchUserBean …]}. */
    public static void requestRecentMatch(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Match.GetMatchLog", "requestRecentMatch")
                .execute(callback);
    }

    /** Reloads the signed-in user's profile (coins …) into CommonAppConfig, then hands it on. */
    public static void observeUser(listener.PermissionCallback callback, String tag) {
        getBaseInfo(callback, tag);
    }

    /** Loads another user's profile; info[0] is the UserBean of uid. */
    public static void getUserInfo(String uid, HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.GetUserInfo", "getUserInfo")
                .params("touid", uid)
                .execute(callback);
    }

    /** The users the current user was matched with, newest first: {"items": [MatchUserBean …]}. */
    public static void getMatchRecordList(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Match.GetMatchLog", "getMatchRecordList")
                .execute(callback);
    }

    /**
     * The new-user coin package on offer: {"coin", "timer_left_seconds", "rules": [Rule …]};
     * timer_left_seconds is 0 once the offer has run out.
     */
    /** The hosts offered for the signed-in user's free trial call (an empty list once it is used). */
    public static void requestFreeCall(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("User.GetFreeCallAnchors", "requestFreeCall")
                .execute(callback);
    }

    public static void getGiftPackage(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Charge.GetGiftPackage", "getGiftPackage")
                .execute(callback);
    }

    /** The sign-up gift (free VIP days): {"register_gift": {"receive_access", "vip_days"}}. */
    public static void getRegisterGift(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("User.GetRegisterGift", "getRegisterGift")
                .execute(callback);
    }

    /** Claims the sign-up gift: the signed-in user becomes VIP for its days. */
    public static void claimRegisterGift(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("User.ReceiveRegisterGift", "claimRegisterGift")
                .execute(callback);
    }

    /** Loads page `page` (from 1) of the notifications about the signed-in user's stories. */
    public static void loadNotifications(int page, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Tweet.GetMessages", "Tweet.GetMessages")
                .params("p", page)
                .execute(callback);
    }

    /**
     * The coin store: {"coin", "timer_left_seconds", "rules": [Rule …]}; each rule carries its
     * Google Play product id and the pay items (channels) it can be bought with.
     */
    public static void getCoinSkuList(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Charge.GetCoinSkuList", "getSkuList")
                .execute(callback);
    }

    /**
     * Creates a server order for pay item `itemId` paid through channel `paymentId`:
     * {"order_id", "is_h5", "payment_link"}.
     */
    public static void createPayOrder(String itemId, String paymentId, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Charge.CreateOrder", "getGooglePlayOrder")
                .params("itemid", itemId)
                .params("paymentid", paymentId)
                .execute(callback);
    }

    /**
     * Reports a Google Play purchase for server order `ownOrderId`; the server credits the coins
     * only once it has verified the purchase.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void notifyGooglePayOrder(String packageName, String sku, String purchaseToken, String orderId,
                                            String ownOrderId, int orderType, com.lzy.okgo.callback.Callback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Charge.GooglePayNotify", "notifyGooglePay")
                .params("packagename", packageName)
                .params("productid", sku)
                .params("purchasetoken", purchaseToken)
                .params("orderid", orderId)
                .params("ownorderid", ownOrderId)
                .params("status", orderType)
                .execute(callback);
    }

    /**
     * The new-user coin pack offer: {"coin", "timer_left_seconds" (time left to buy it), "rules":
     * [the pack's rule, is_new 1]}; no rules once the user has bought it or the offer ran out.
     */
    public static void getNovicePackInfo(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Charge.GetNovicePackInfo", "getNovicePackInfo")
                .execute(callback);
    }

    // ---- story detail: comments, likes ----

    private static com.galnovo.common.http.NoArrayDataHttpCallback orIgnore(com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        return callback != null ? callback : new com.galnovo.common.http.NoArrayDataHttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
            }
        };
    }

    /** Page `page` (from 1) of a story's comments, newest first: {"review": [FeedCommentInfo …]}. */
    public static void getFeedComments(String feedId, int page, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Tweet.GetComments", "getFeedComments")
                .params("tweet_id", feedId)
                .params("page", page)
                .params("size", 20)
                .execute(orIgnore(callback));
    }

    /**
     * Posts a comment on a story, or a reply when replyCommentId is not empty; answers
     * {"review": FeedCommentInfo, "review_num"}.
     */
    public static void sendComment(String feedId, String replyCommentId, String content, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Tweet.SetComment", "sendComment")
                .params("tweet_id", feedId)
                .params("commentid", replyCommentId == null ? "" : replyCommentId)
                .params("content", content)
                .execute(orIgnore(callback));
    }

    /** Deletes one of the user's comments (or a comment on the user's story). */
    public static void deleteComment(String commentId, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Tweet.DelComment", "deleteComment")
                .params("commentid", commentId)
                .execute(orIgnore(callback));
    }

    /** Likes a story; answers {"like_num", "is_like"}. callback may be null. */
    public static void likeFeed(String feedId, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Tweet.AddLike", "likeFeed")
                .params("tweet_id", feedId)
                .execute(orIgnore(callback));
    }

    /** Takes back a like; answers {"like_num", "is_like"}. callback may be null. */
    public static void unlikeFeed(String feedId, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Tweet.CancelLike", "unlikeFeed")
                .params("tweet_id", feedId)
                .execute(orIgnore(callback));
    }

    // ---- story lists ----

    /** Page `page` (from 1) of the signed-in user's own stories, newest first: {"tweets": [FeedInfo …]}. */
    public static void getFeedList(int page, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Tweet.my", "getFeedList")
                .params("p", page)
                .execute(orIgnore(callback));
    }

    /** Page `page` of the stories filed under a topic, newest first: {"tweets": [FeedInfo …]}. */
    public static void requestTopicFeeds(String topicId, String topicName, int page, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Tweet.topicList", "requestTopicFeeds")
                .params("topic", topicId)
                .params("topicname", topicName)
                .params("p", page)
                .execute(orIgnore(callback));
    }

    /** Page `page` of a story list by its service name ("Tweet.Flow", …): {"tweets": [FeedInfo …]}. */
    public static void requestFeeds(String serviceName, int page, com.galnovo.common.http.NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData(serviceName, serviceName)
                .params("p", page)
                .execute(orIgnore(callback));
    }

    /**
     * Marks the likes ("like_handle_time") or comments ("comment_handle_time") on the user's
     * stories as seen up to now, so they no longer come back as unhandled.
     */
    public static void updateMessageHandleTime(String type, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Dynamic.UpdateMessageHandleTime", "updateMessageHandleTime")
                .params("type", type)
                .execute(callback);
    }

    /** The host's income summary: info[0] has votestotal (earnings) and online_time (time online). */
    public static void requestProfitInfo(HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.GetProfitInfo", "historyRecord")
                .execute(callback);
    }

    /** Deletes my private-album photo photoId. */
    public static void deleteAlbum(String photoId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Photo.DelPrivate", "deleteAlbum")
                .params("photoid", photoId)
                .execute(callback);
    }

    /**
     * Records that the user has now looked at one of the message-centre lists (key such as
     * "visitor_handle_time", "appointment_handle_time", "video_call_handle_time"), so its unread
     * count starts again from now.
     */
    public static void postHandleTime(String key, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Message.UpdateHandleTime", "updateMessageHandleTime")
                .params("key", key)
                .execute(callback);
    }

    /** The profile page of toUid (info[0]); the backend records the visit with toUid. */
    public static void getUserHome(String toUid, HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.GetUserHome", "getUserHome")
                .params("touid", toUid)
                .execute(callback);
    }

    /** The signed-in user's own profile (info[0], with "sex": 1 man, 2 woman), for screens that only need the sex. */
    public static void getUserSex(HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.GetBaseInfo", "getUserSex")
                .execute(callback);
    }

    // ---- the old photo wall, photos and videos (MyWallActivity, MyPhotoActivity, MyVideoActivity) ----

    /**
     * Puts my photo (type 0) or video (type 1) with the given id on my photo wall: action 1 replaces
     * the wall entry oldWallId with it, action 0 adds it.
     */
    public static void updateWall(int action, int type, String oldWallId, String id, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Wall.UpdateWall", "updateWall")
                .params("action", action)
                .params("type", type)
                .params("oldid", oldWallId == null ? "" : oldWallId)
                .params("id", id)
                .execute(callback);
    }

    /** My photo wall: one info item per entry (id, thumb, href, type 1 photo / 2 video), the cover first. */
    public static void getMyWall(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Wall.GetWall", "getMyWall")
                .execute(callback);
    }

    /** Page p of my published photos (id, thumb, isprivate, coin). */
    public static void getMyPhotos(int p, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Photo.GetMyPhoto", "getMyPhoto")
                .params("p", p)
                .execute(callback);
    }

    /** Page p of my published videos (id, title, thumb, href). */
    public static void getMyVideos(int p, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Video.GetMyVideo", "getMyVideo")
                .params("p", p)
                .execute(callback);
    }

    /** Publishes an uploaded video (href) with its uploaded cover (thumb) and title to my videos. */
    public static void setVideo(String href, String thumb, String title, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Video.SetVideo", "setVideo")
                .params("href", href)
                .params("thumb", thumb)
                .params("title", title == null ? "" : title)
                .execute(callback);
    }

    /** The prices a private photo may be sold for: info[0] = {tips, list: [{id, coin}]}. */
    public static void getPhotoPrice(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Photo.GetPhotoPrice", "getPhotoPrice")
                .execute(callback);
    }
}
