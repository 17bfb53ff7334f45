// Stand-in for the app's backend (see BackendServer): the match-period subscription
// ("eas/fcm/match/…" JSON paths) and the free trial call offer.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class FastMatchServices {
    private final Store store;
    private final MatchServices match;
    /** How many times each user has asked for free-call hosts: each ask shows the next ones. */
    private final Map<String, Integer> freeCallAsks = new java.util.HashMap<>();
    static final int FREE_CALL_HOSTS = 4;
    /** Users who asked to be reminded when the next match period opens. */
    final Set<String> subscribed;

    private FastMatchServices(Store store, MatchServices match) {
        this.store = store;
        this.match = match;
        this.subscribed = store.matchSubscribers;
    }

    /**
     * Writes the state of the daily match period into a match-settings answer: is_open (1 inside
     * the period), open_time_desc ("19:00 - 24:00"), timer_left_seconds (until the next opening,
     * 0 while open), duration_seconds (the period's length) and is_subscibe (the user's reminder).
     */
    static void putPeriod(JSONObject info, Store store, String uid, java.time.LocalTime now) {
        int open = store.matchOpenHour * 3600;
        int close = store.matchCloseHour * 3600;
        int second = now.toSecondOfDay();
        boolean isOpen = close - open >= 24 * 3600 || (open <= second && second < close);
        int left = isOpen ? 0 : (open - second + 24 * 3600) % (24 * 3600);
        info.put("is_open", isOpen ? 1 : 0);
        info.put("open_time_desc", String.format(java.util.Locale.US, "%02d:00 - %02d:00", store.matchOpenHour, store.matchCloseHour));
        info.put("timer_left_seconds", left);
        info.put("duration_seconds", close - open);
        info.put("is_subscibe", store.matchSubscribers.contains(uid));
    }

    static FastMatchServices register(Map<String, Handler> services,
                                      Map<String, Function<JSONObject, JSONObject>> jsonPaths, Store store,
                                      MatchServices match) {
        FastMatchServices s = new FastMatchServices(store, match);
        services.put("User.GetFreeCallAnchors", p -> {
            JSONObject user = store.user(p.get("uid"));
            String token = p.get("token");
            if (user == null || token == null || !token.equals(user.getString("token"))) {
                return Answer.error(700, "login expired");
            }
            return s.freeCallAnchors(user);
        });
        jsonPaths.put("ref/activity/activateFreeTrail/v2", s::activateFreeTrial);
        jsonPaths.put("eas/fcm/match/subscribeCheck", s::subscribeCheck);
        jsonPaths.put("eas/fcm/match/subscribe/match", s::subscribe);
        return s;
    }

    /** The user named by body {token, bizParams:{uid}}, or null when the session does not match. */
    private JSONObject signedIn(JSONObject body) {
        JSONObject biz = body.getJSONObject("bizParams");
        String uid = biz == null ? null : biz.getString("uid");
        JSONObject user = uid == null ? null : store.user(uid);
        String token = body.getString("token");
        return user == null || token == null || !token.equals(user.getString("token")) ? null : user;
    }

    /** POST eas/fcm/match/subscribeCheck: {"subState": 1} when the user has subscribed, else 0. */
    private JSONObject subscribeCheck(JSONObject body) {
        JSONObject user = signedIn(body);
        if (user == null) {
            return envelope(700, "login expired", null);
        }
        return envelope(200, "", state(user));
    }

    /** POST eas/fcm/match/subscribe/match: records the subscription and answers the new state. */
    private JSONObject subscribe(JSONObject body) {
        JSONObject user = signedIn(body);
        if (user == null) {
            return envelope(700, "login expired", null);
        }
        subscribed.add(user.getString("id"));
        return envelope(200, "subscribed", state(user));
    }

    /**
     * User.GetFreeCallAnchors: up to four hosts free to take a call, for a user who has not had
     * the free trial call yet (hosts and users who had it get an empty list). Each ask moves on
     * through the hosts, so "change" shows others when there are more.
     */
    private Answer freeCallAnchors(JSONObject user) {
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        if (user.getIntValue("sex") == 2 || user.getBooleanValue("free_trial_used")) {
            return Answer.list("", list);
        }
        java.util.List<JSONObject> hosts = new java.util.ArrayList<>();
        for (JSONObject h : store.users()) {
            if (h.getIntValue("sex") == 2 && !match.inCall(h.getString("id"))) {
                hosts.add(h);
            }
        }
        String uid = user.getString("id");
        int ask = freeCallAsks.merge(uid, 1, Integer::sum) - 1;
        int start = hosts.isEmpty() ? 0 : (ask * FREE_CALL_HOSTS) % hosts.size();
        for (int i = 0; i < Math.min(FREE_CALL_HOSTS, hosts.size()); i++) {
            JSONObject h = hosts.get((start + i) % hosts.size());
            JSONObject item = new JSONObject(true);
            item.put("uid", h.getString("id"));
            item.put("user_nickname", h.getString("user_nicename"));
            item.put("avatar", h.getString("avatar"));
            item.put("country_icon", h.getString("country_icon"));
            item.put("price", String.valueOf(MatchServices.DEFAULT_CALL_PRICE));
            list.add(item);
        }
        return Answer.list("", list);
    }

    /** POST ref/activity/activateFreeTrail/v2 {token}: the user's free trial call is taken; 1001 when it was. */
    private JSONObject activateFreeTrial(JSONObject body) {
        String token = body.getString("token");
        for (JSONObject user : store.users()) {
            if (token != null && token.equals(user.getString("token"))) {
                if (user.getBooleanValue("free_trial_used")) {
                    return envelope(1001, "The free trial call has been used", null);
                }
                user.put("free_trial_used", true);
                return envelope(0, "", null);
            }
        }
        return envelope(700, "login expired", null);
    }

    private JSONObject state(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("subState", subscribed.contains(user.getString("id")) ? 1 : 0);
        return data;
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }
}
