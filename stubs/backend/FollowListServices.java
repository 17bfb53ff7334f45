// Stand-in for the app's HTTP backend (the real one can't be had here): following / followers lists.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * User.GetFollowsList (p): the users the signed-in user follows, latest follow first; User.GetFansList
 * (p): the users who follow the signed-in user. 20 a page, one user per info element, each with the
 * viewer's follow state (isattent), whether the follow is mutual (u2u) and the user's fan count.
 * Unfollowing is User.SetAttent (MatchServices).
 */
final class FollowListServices {
    static final int PAGE_SIZE = 20;

    private final Store store;
    private final MatchServices match;

    private FollowListServices(Store store, MatchServices match) {
        this.store = store;
        this.match = match;
    }

    static FollowListServices register(Map<String, Handler> services, Store store, MatchServices match) {
        FollowListServices s = new FollowListServices(store, match);
        services.put("User.GetFollowsList", p -> s.withUser(p, user -> s.list(user, p, true)));
        services.put("User.GetFansList", p -> s.withUser(p, user -> s.list(user, p, false)));
        return s;
    }

    private Answer list(JSONObject me, Map<String, String> p, boolean following) {
        String myId = me.getString("id");
        List<String> ids = following ? match.followingOf(myId) : match.followersOf(myId);
        if (following) {
            Collections.reverse(ids);
        }
        int page = Math.max(1, number(p.get("p"), 1));
        JSONArray info = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(ids.size(), page * PAGE_SIZE); i++) {
            JSONObject other = store.user(ids.get(i));
            if (other == null) {
                continue;
            }
            String id = other.getString("id");
            JSONObject row = new JSONObject(true);
            row.put("id", id);
            row.put("user_nicename", other.getString("user_nicename"));
            row.put("avatar", other.getString("avatar"));
            row.put("sex", other.getIntValue("sex"));
            row.put("level", other.getIntValue("level"));
            row.put("coin", other.getString("coin"));
            row.put("country_name", other.getString("country") == null ? "" : other.getString("country"));
            row.put("country_icon", "");
            row.put("fans", match.fans(id));
            row.put("isvip", other.getIntValue("vip_type") > 0 ? 1 : 0);
            row.put("isauth", other.getIntValue("isauth"));
            row.put("auth", other.getIntValue("isauth"));
            boolean iFollow = match.follows(myId, id);
            row.put("isattent", iFollow ? 1 : 0);
            row.put("u2u", iFollow && match.follows(id, myId) ? 1 : 0);
            row.put("isblack", ProfileServices.isBlocking(me, id) ? 1 : 0);
            info.add(row);
        }
        return Answer.list("", info);
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
