package com.galnovo.common.http;

import app.config.CommonAppConfig;

/**
 * Shared backend requests.
 */
public class CommonHttpUtil {
    /** For requests whose answer nobody needs: the answer is dropped. */
    public static final HttpCallback NO_CALLBACK = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
        }
    };
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * Asks the backend to push a notice of the given type to toUid: the sender's name, the content
     * (a text, a price …) and one more value (an avatar, a token …) that the type needs.
     */
    public static void messagePush(int type, int platform, String nickname, String content, String extra,
                                   String toUid, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().post("Message.Push", "messagePush")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("type", type)
                .params("platform", platform)
                .params("nickname", nickname)
                .params("content", content)
                .params("extra", extra)
                .params("touid", toUid)
                .execute(callback);
    }

    // ---- VIP, follow, report, private content (match area) ----

    /**
     * Asks whether the current user needs VIP for a feature (2 private content, 3 match history,
     * 4 private content in chat); info[0] is {"needVip": true|false}.
     */
    public static void checkNeedVip(int type, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Vip.CheckNeedVip", "checkNeedVip")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("type", type)
                .execute(callback);
    }

    /**
     * Reports a Google Play VIP subscription purchase (token, the server trade id, Google's order
     * id, the purchase JSON and the product id); the server grants VIP only for a verified purchase.
     */
    public static void notifyGoogleVip(String purchaseToken, String tradeId, String orderId, String purchaseData,
                                       String sku, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().post("Vip.GooglePayNotify", "notifyGoogleVip")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("purchasetoken", purchaseToken)
                .params("tradeid", tradeId)
                .params("orderid", orderId)
                .params("purchasedata", purchaseData)
                .params("productid", sku)
                .execute(callback);
    }

    /** The current user's VIP state; info[0] is {"isvip": 0|1, "ispending": 0|1, …}. */
    public static void getMyVip(HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Vip.MyVip", "getMyVip")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .execute(callback);
    }

    /**
     * Follows toUid, or unfollows when already following. The callback gets the new state (1
     * following, 0 not) as an Integer, and a FollowEvent tells every screen.
     */
    /** Same as setAttention(String, ResultCallback), handing the new follow state (1 / 0) as an Integer. */
    public static void setAttention(String toUid, callbacks.PermissionCallback<Integer> callback) {
        setAttention(toUid, new result.ResultCallback() {
            @Override
            public void onResult(Object value) {
                if (callback != null) {
                    callback.onResult((Integer) value);
                }
            }
        });
    }

    public static void setAttention(String toUid, result.ResultCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("User.SetAttent", "setAttention")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("touid", toUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            int isAttention = com.alibaba.fastjson.JSON.parseObject(info[0]).getIntValue("isattent");
                            org.greenrobot.eventbus.EventBus.getDefault()
                                    .post(new com.galnovo.common.event.FollowEvent(toUid, isAttention));
                            if (callback != null) {
                                callback.onResult(isAttention);
                            }
                        } else {
                            app.ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * The reasons that can be given when reporting (type 3 private content, 4 chat …); info[0] is
     * a ReportOptionsBeanV2.
     */
    public static void getReportOptionsV2(int type, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Report.GetOptionsV2", "getReportOptionsV2")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("type", type)
                .execute(callback);
    }

    /** Reports toUid for the reason optionId; content says what is reported (JSON, e.g. a url). */
    public static void reportSubmitV2(String toUid, int type, String content, String optionId, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().post("Report.SubmitV2", "reportSubmitV2")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("touid", toUid)
                .params("type", type)
                .params("content", content)
                .params("option_id", optionId)
                .execute(callback);
    }

    /** reportSubmitV2 for callbacks that read the answer as one object (NoArrayDataHttpCallback). */
    public static void reportSubmitV2(String toUid, int type, String content, String optionId, NoArrayDataHttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().noArrayDataPost("Report.SubmitV2", "reportSubmitV2")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("touid", toUid)
                .params("type", type)
                .params("content", content)
                .params("option_id", optionId)
                .execute(callback);
    }

    /** Unlocks a burn-after-reading photo; code 1005 means the coins are not enough. */
    public static void buyPhoto(String photoId, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Photo.BuyPhoto", "buyPhoto")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("photoid", photoId)
                .execute(callback);
    }

    /** Unlocks a burn-after-reading video; code 1005 means the coins are not enough. */
    public static void videoCharge(String videoId, HttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().get("Video.Charge", "videoCharge")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * Asks whether a newer app version exists (type 0: automatic check at start, 1: from
     * Settings). info[0] has upgrade (0 none, 1 optional, 2 forced), content and upgrade_url.
     */
    public static void checkUpdateV2(int type, NoArrayDataHttpCallback callback) {
        CommonAppConfig config = CommonAppConfig.getInstance();
        HttpClient.getInstance().getNoArrayData("Home.CheckUpdateV2", "checkUpdateV2")
                .params("uid", config.getUid())
                .params("token", config.getToken())
                .params("type", type)
                .params("version", app.VersionUpdate.getVersionName())
                .params("platform", "Android")
                .execute(callback);
    }
}
