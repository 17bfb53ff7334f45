// Stand-in for the app's HTTP backend (the real one can't be had here): what the Me tab reads and changes.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * The Me tab's profile (User.GetBaseInfo answered with the tab's extras: completion, avatar under
 * review, VIP, online status, agent status and the entry list), the new avatar (User.UpUserInfo:
 * it waits for review) and a host's online switch (User.SetOnlineStatus).
 */
final class MeServices {
    private final Store store;

    private MeServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        MeServices s = new MeServices(store);
        Handler base = services.get("User.GetBaseInfo");
        services.put("User.GetBaseInfo", p -> s.withUser(p, user -> s.baseInfo(base.handle(p), user)));
        services.put("User.UpUserInfo", p -> s.withUser(p, user -> s.upUserInfo(user, p)));
        services.put("User.SetOnlineStatus", p -> s.withUser(p, user -> s.setOnlineStatus(user, p)));
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    private static boolean filled(JSONObject user, String key) {
        String value = user.getString(key);
        return value != null && !value.isEmpty() && !"0".equals(value);
    }

    /** The base profile plus the Me tab's extras. */
    private Answer baseInfo(Answer base, JSONObject user) {
        if (base.code != 0 || base.info.isEmpty()) {
            return base;
        }
        JSONObject info = new JSONObject(true);
        info.putAll(base.info.getJSONObject(0));
        boolean host = user.getIntValue("isauth") == 1;
        int speed = 0;
        for (String key : new String[]{"avatar", "user_nicename", "birthday", "signature"}) {
            if (filled(user, key)) {
                speed += 25;
            }
        }
        info.put("speed", speed);
        info.putIfAbsent("avatar_thumb", user.getString("avatar"));
        info.put("avatar_review_status", user.getIntValue("avatar_review_status"));
        info.put("under_review_avatar", user.getString("under_review_avatar"));
        if (user.getIntValue("vip_type") > 0) {
            info.put("isvip", 1);
        }
        info.putIfAbsent("isvip", 0);
        info.put("isUserauth", host ? 1 : 0);
        info.put("onLineStatus", host ? user.getIntValue("online_status") : 0);
        info.put("private_info", new JSONArray());
        JSONArray list = new JSONArray();
        list.add(item(1, "Coins"));
        list.add(item(2, "VIP"));
        if (host) {
            list.add(item(3, "Income"));
        }
        // An agent (a host joined the agency with the user's invitation code) gets the agency pages.
        boolean agent = store.users().stream().anyMatch(u -> user.getString("id").equals(u.getString("family_id")));
        if (agent) {
            list.add(item(9, "Agency CRM"));
            list.add(item(10, "Agency center"));
        }
        info.put("agentstatus", agent ? 1 : 0);
        list.add(item(4, "Private album"));
        list.add(item(11, "My moments"));
        if (host) {
            list.add(item(12, "Beauty settings"));
            list.add(item(13, "Certification video"));
        }
        info.put("list", list);
        return Answer.ok(base.msg, info);
    }

    private static JSONObject item(int id, String name) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("name", name);
        item.put("thumb", "");
        item.put("href", "");
        return item;
    }

    /** type=user with an avatar: the new avatar waits for review; the name may change at once. */
    private Answer upUserInfo(JSONObject user, Map<String, String> p) {
        String avatar = p.getOrDefault("avatar", "");
        if (avatar.isEmpty()) {
            return Answer.error(1041, "no avatar");
        }
        String name = p.get("name");
        if (name != null && !name.isEmpty()) {
            user.put("user_nicename", name);
        }
        user.put("avatar_review_status", 1);
        user.put("under_review_avatar", avatar);
        JSONObject info = new JSONObject(true);
        info.put("avatar", avatar);
        return Answer.ok("Your new avatar is under review", info);
    }

    /** status 3 shows a host online, 0 hides it. */
    private Answer setOnlineStatus(JSONObject user, Map<String, String> p) {
        if (user.getIntValue("isauth") != 1) {
            return Answer.error(1042, "only hosts can change this");
        }
        int status = "3".equals(p.get("status")) ? 3 : 0;
        user.put("online_status", status);
        return Answer.ok("ok", JSONObject.parseObject("{\"status\":" + status + "}"));
    }
}
