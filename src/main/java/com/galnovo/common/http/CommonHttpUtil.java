package com.galnovo.common.http;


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
        HttpClient.getInstance().signedPost("Message.Push", "messagePush")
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
        HttpClient.getInstance().signedGet("Vip.CheckNeedVip", "checkNeedVip")
                .params("type", type)
                .execute(callback);
    }

    /**
     * Reports a Google Play VIP subscription purchase (token, the server trade id, Google's order
     * id, the purchase JSON and the product id); the server grants VIP only for a verified purchase.
     */
    public static void notifyGoogleVip(String purchaseToken, String tradeId, String orderId, String purchaseData,
                                       String sku, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Vip.GooglePayNotify", "notifyGoogleVip")
                .params("purchasetoken", purchaseToken)
                .params("tradeid", tradeId)
                .params("orderid", orderId)
                .params("purchasedata", purchaseData)
                .params("productid", sku)
                .execute(callback);
    }

    /**
     * Whether the signed-in user may still get the special offer (the new-user coin pack) after
     * closing the top-up card: info[0] is {"is_enjoy_special": 0|1}.
     */
    public static void getEnjoySpecial(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Charge.GetEnjoySpecial", "getEnjoySpecial")
                .execute(callback);
    }

    /**
     * The user's VIP state and the VIP plans on sale for a country and install channel: info[0] is
     * {"isvip", "endtime", "paylist": [{"name", "list": [plan …]}]}.
     */
    public static void getMyGlobalVip(String country, String channel, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Vip.GetGlobalVip", "getMyGlobalVip")
                .params("country", country)
                .params("channel", channel)
                .execute(callback);
    }

    /**
     * Creates a server order for a VIP plan (params: uid, token, vipid, money, is_subscription):
     * info[0] is {"orderid"}.
     */
    public static void getGooglePlayVipOrder(java.util.Map<String, String> params, HttpCallback callback) {
        com.lzy.okgo.request.GetRequest<JsonBean> request = HttpClient.getInstance().get("Vip.GetGooglePlayOrder", "getGooglePlayVipOrder");
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            request.params(e.getKey(), e.getValue());
        }
        request.execute(callback);
    }

    /** The current user's VIP state; info[0] is {"isvip": 0|1, "ispending": 0|1, …}. */
    public static void getMyVip(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Vip.MyVip", "getMyVip")
                .execute(callback);
    }

    /**
     * Follows toUid, or unfollows when already following. The callback gets the new state (1
     * following, 0 not) as an Integer, and a FollowEvent tells every screen.
     */
    /** Same as setAttention(String, ResultCallback), handing the new follow state (1 / 0) as an Integer. */
    public static void setAttention(String toUid, callbacks.PermissionCallback<Integer> callback) {
        setAttention(toUid, callback == null ? null : followState(value -> callback.onResult((Integer) value)));
    }

    /** Same as setAttention(String, ResultCallback), handing the new follow state (1 / 0) as an Integer. */
    public static void setAttention(String toUid, listener.PermissionCallback callback) {
        setAttention(toUid, callback == null ? null : followState(callback::onResult));
    }

    /** Hands the new follow state on to a callback of another type. */
    private static result.ResultCallback followState(java.util.function.Consumer<Object> receiver) {
        return new result.ResultCallback() {
            @Override
            public void onResult(Object value) {
                receiver.accept(value);
            }
        };
    }

    /** The same follow, saying where it came from (source: "match", "deepchat" …). */
    public static void setAttention(String toUid, result.ResultCallback callback, String source) {
        setAttention(toUid, callback);
    }

    public static void setAttention(String toUid, result.ResultCallback callback) {
        setAttention("setAttention", toUid, callback);
    }

    /** The same follow, sent under the caller's request tag; the callback's onSuccess gets the new state as an Integer. */
    public static void setAttention(String tag, String toUid, callback.PermissionCallback callback) {
        setAttention(tag, toUid, callback == null ? null : followState(callback::onSuccess));
    }

    /** Follows toUid (or unfollows), sent under the request tag (HttpClient.cancel(tag) drops it). */
    public static void setAttention(String tag, String toUid, result.ResultCallback callback) {
        HttpClient.getInstance().signedGet("User.SetAttent", tag)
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
        HttpClient.getInstance().signedGet("Report.GetOptionsV2", "getReportOptionsV2")
                .params("type", type)
                .execute(callback);
    }

    /** getReportOptionsV2 for callbacks that read the answer as one object: the ReportOptionsBeanV2 JSON. */
    public static void getReportOptionsV2(int type, NoArrayDataHttpCallback callback) {
        getReportOptionsV2(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                callback.onSuccess(code, msg, info != null && info.length > 0 ? info[0] : null);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /** Reports toUid for the reason optionId; content says what is reported (JSON, e.g. a url). */
    public static void reportSubmitV2(String toUid, int type, String content, String optionId, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Report.SubmitV2", "reportSubmitV2")
                .params("touid", toUid)
                .params("type", type)
                .params("content", content)
                .params("option_id", optionId)
                .execute(callback);
    }

    /** reportSubmitV2 for callbacks that read the answer as one object (NoArrayDataHttpCallback). */
    public static void reportSubmitV2(String toUid, int type, String content, String optionId, NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedNoArrayDataPost("Report.SubmitV2", "reportSubmitV2")
                .params("touid", toUid)
                .params("type", type)
                .params("content", content)
                .params("option_id", optionId)
                .execute(callback);
    }

    /** Unlocks a burn-after-reading photo; code 1005 means the coins are not enough. */
    public static void buyPhoto(String photoId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Photo.BuyPhoto", "buyPhoto")
                .params("photoid", photoId)
                .execute(callback);
    }

    /** Unlocks a burn-after-reading video; code 1005 means the coins are not enough. */
    public static void videoCharge(String videoId, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Video.Charge", "videoCharge")
                .params("videoid", videoId)
                .execute(callback);
    }

    /**
     * Asks whether a newer app version exists (type 0: automatic check at start, 1: from
     * Settings). info[0] has upgrade (0 none, 1 optional, 2 forced), content and upgrade_url.
     */
    public static void checkUpdateV2(int type, NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Home.CheckUpdateV2", "checkUpdateV2")
                .params("type", type)
                .params("version", app.VersionUpdate.getVersionName())
                .params("platform", "Android")
                .execute(callback);
    }

    /**
     * Blocks toUid, or unblocks when already blocked. A BlackEvent with the new state (1 blocked,
     * 0 not) tells every screen; the backend's message is shown.
     */
    public static void setBlack(String toUid) {
        setBlack(toUid, null);
    }

    public static void setBlack(String toUid, result.ResultCallback callback) {
        HttpClient.getInstance().signedGet("User.SetBlack", "setBlack")
                .params("touid", toUid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            int isBlack = com.alibaba.fastjson.JSON.parseObject(info[0]).getIntValue("isblack");
                            org.greenrobot.eventbus.EventBus.getDefault()
                                    .post(new com.galnovo.common.event.BlackEvent(toUid, isBlack));
                            if (callback != null) {
                                callback.onResult(isBlack);
                            }
                        }
                        app.ToastUtil.show(msg);
                    }
                });
    }

    /** The users the current user has blocked; each info item has id, user_nicename, avatar. */
    public static void getBlackList(int page, HttpCallback callback) {
        HttpClient.getInstance().signedGet("User.GetBlackList", "getBlackList")
                .params("p", page)
                .execute(callback);
    }

    // ---- chat (1-to-1 chat screen) ----

    /** Whether the current user can see the chat photo photoId of touid; info[0] is {"cansee": 1|0}. */
    public static void checkPhotoCanSee(String photoId, String toUid, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Photo.CheckCanSee", "checkPhotoCanSee")
                .params("photoid", photoId)
                .params("touid", toUid)
                .execute(callback);
    }

    /** Whether the current user can watch the chat video videoId of touid; info[0] is {"cansee": 1|0}. */
    public static void checkVideoCanSee(String videoId, String toUid, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Video.CheckCanSee", "checkVideoCanSee")
                .params("videoid", videoId)
                .params("touid", toUid)
                .execute(callback);
    }

    /** For a host: whether the user toUid may be video-called from the chat; info is {"result": true|false}. */
    public static void getAnchorCheck(String toUid, NoArrayDataHttpCallback callback) {
        HttpClient.getInstance().signedGetNoArrayData("Live.AnchorCheck", "getAnchorCheck")
                .params("touid", toUid)
                .execute(callback);
    }

    /** The current user's quick-reply phrases; info is a list of {id, content}, in the user's order. */
    public static void getCommonWordsList(HttpCallback callback) {
        HttpClient.getInstance().signedGet("Im.GetCommonWords", "getCommonWordsList")
                .execute(callback);
    }

    /** Translates each text of content into the language targetLang; info[0] is {"list": [texts]}. */
    public static void translateText(String[] content, String targetLang, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Im.Translate", "translateText")
                .params("content", com.alibaba.fastjson.JSON.toJSONString(content))
                .params("target", targetLang)
                .execute(callback);
    }

    /** Adds a quick-reply phrase; info[0] is the new {id, content}. */
    public static void addCommonWords(String content, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Im.AddCommonWords", "addCommonWords")
                .params("content", content)
                .execute(callback);
    }

    /** Changes the text of the quick-reply phrase id. */
    public static void editCommonWords(String id, String content, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Im.EditCommonWords", "editCommonWords")
                .params("id", id)
                .params("content", content)
                .execute(callback);
    }

    /** Deletes the quick-reply phrase id. */
    public static void deleteCommonWords(String id, HttpCallback callback) {
        HttpClient.getInstance().signedGet("Im.DelCommonWords", "deleteCommonWords")
                .params("id", id)
                .execute(callback);
    }

    /** Saves the order of the quick-reply phrases: ids comma-separated, first first. */
    public static void saveWordListOrder(String ids, HttpCallback callback) {
        HttpClient.getInstance().signedPost("Im.SetCommonWordsOrder", "saveWordListOrder")
                .params("ids", ids)
                .execute(callback);
    }
}
