// Stand-in for the app's HTTP backend (the real one can't be had here): the home tab lists.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Home.GetNewHot (the host cards of one language tab, online hosts first) and Home.GetMalelist
 * (a host's lists of users: 1 contacts, 2 online, 3 newest). Both page by "p" (1-based).
 * Im.GetUsersInfo: the users of the messages tab's conversations ("uids", comma separated), each
 * with whether the caller follows (isattent) or blocked (isblack) them.
 */
final class HomeServices {
    static final int PAGE_SIZE = 20;

    private final Store store;
    private final MatchServices match;

    private HomeServices(Store store, MatchServices match) {
        this.store = store;
        this.match = match;
    }

    static void register(Map<String, Handler> services, Store store, MatchServices match) {
        HomeServices s = new HomeServices(store, match);
        services.put("Home.GetNewHot", s::newHot);
        services.put("Home.GetMalelist", s::maleList);
        services.put("Im.GetUsersInfo", s::imUsers);
        services.put("Home.GetHotAnchor", s::hotAnchors);
        services.put("user.findBanner", s::findBanner);
    }

    /**
     * Home.GetHotAnchor: the two hosts the recommend popup offers: online hosts first, then those
     * of the caller's country ("country_code"), newest next; never the caller nor the host just
     * left ("liveid").
     */
    private Answer hotAnchors(Map<String, String> p) {
        String me = p.get("uid");
        String left = p.get("liveid");
        String country = p.getOrDefault("country_code", "");
        List<JSONObject> hosts = new ArrayList<>();
        for (JSONObject user : store.users()) {
            String id = user.getString("id");
            if (id.equals(me) || id.equals(left) || user.getIntValue("sex") != 2) continue;
            hosts.add(user);
        }
        hosts.sort(Comparator.comparingInt((JSONObject u) -> online(u) == 3 ? 0 : 1)
                .thenComparingInt(u -> !country.isEmpty() && country.equalsIgnoreCase(u.getString("country_code")) ? 0 : 1)
                .thenComparing(HomeServices::newestFirst));
        JSONArray info = new JSONArray();
        for (JSONObject host : hosts.subList(0, Math.min(2, hosts.size()))) {
            JSONObject card = card(host, me);
            card.put("user_nicename", host.getString("user_nicename"));
            info.add(card);
        }
        return Answer.list("", info);
    }

    /**
     * user.findBanner: the banners of one page ("place"), for a signed-in caller. bannerStatus is 1
     * when the page has banners (then "banner" lists them), else 0.
     */
    private Answer findBanner(Map<String, String> p) {
        JSONObject me = store.user(p.get("uid"));
        if (me == null || p.get("token") == null || !p.get("token").equals(me.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        String place = p.getOrDefault("place", "");
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.banners.size(); i++) {
            JSONObject banner = store.banners.getJSONObject(i);
            if (place.equals(banner.getString("place"))) {
                JSONObject bean = new JSONObject(true);
                bean.put("bannerImg", banner.getString("bannerImg"));
                bean.put("bannerUrl", banner.getString("bannerUrl"));
                bean.put("title", banner.getString("title"));
                list.add(bean);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("bannerStatus", list.isEmpty() ? 0 : 1);
        info.put("banner", list);
        return Answer.object("", info);
    }

    /** The hosts (sex 2) other than the caller who speak the asked language (0: any), online first, newest next. */
    private Answer newHot(Map<String, String> p) {
        String me = p.get("uid");
        String language = p.getOrDefault("language", "0");
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : store.users()) {
            if (user.getString("id").equals(me) || user.getIntValue("sex") != 2) continue;
            if (!"0".equals(language) && !speaks(user, language)) continue;
            users.add(user);
        }
        users.sort(Comparator.comparingInt((JSONObject u) -> online(u) == 3 ? 0 : 1)
                .thenComparing(HomeServices::newestFirst));
        return page(users, p, me);
    }

    private Answer maleList(Map<String, String> p) {
        JSONObject me = store.user(p.get("uid"));
        if (me == null || p.get("token") == null || !p.get("token").equals(me.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        String myId = me.getString("id");
        int showType = parseInt(p.get("showtype"), 1);
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : store.users()) {
            String id = user.getString("id");
            if (id.equals(myId) || user.getIntValue("sex") != 1) continue;
            if (showType == 1 && !match.follows(myId, id) && !match.follows(id, myId)) continue;
            if (showType == 2 && online(user) != 3) continue;
            users.add(user);
        }
        users.sort(HomeServices::newestFirst);
        return page(users, p, myId);
    }

    private Answer imUsers(Map<String, String> p) {
        JSONObject me = store.user(p.get("uid"));
        if (me == null || p.get("token") == null || !p.get("token").equals(me.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        String myId = me.getString("id");
        JSONArray blocked = me.getJSONArray("black");
        JSONArray info = new JSONArray();
        for (String id : p.getOrDefault("uids", "").split(",")) {
            JSONObject user = store.user(id.trim());
            if (user == null) continue;
            JSONObject bean = new JSONObject(true);
            bean.put("id", user.getString("id"));
            bean.put("user_nicename", user.getString("user_nicename"));
            bean.put("avatar", user.getString("avatar"));
            bean.put("avatar_thumb", user.getString("avatar_thumb") == null ? user.getString("avatar") : user.getString("avatar_thumb"));
            bean.put("sex", user.getIntValue("sex"));
            bean.put("isvip", user.getIntValue("isvip") == 1 || user.getIntValue("vip_type") > 0 ? 1 : 0);
            bean.put("isauth", user.getIntValue("isauth"));
            bean.put("auth", user.getIntValue("isauth"));
            bean.put("onLineStatus", online(user));
            bean.put("isattent", match.follows(myId, user.getString("id")) ? 1 : 0);
            bean.put("isblack", blocked != null && blocked.contains(user.getString("id")) ? 1 : 0);
            info.add(bean);
        }
        return Answer.list("", info);
    }

    private Answer page(List<JSONObject> users, Map<String, String> p, String me) {
        int page = Math.max(1, parseInt(p.get("p"), 1));
        JSONArray info = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(users.size(), page * PAGE_SIZE); i++) {
            info.add(card(users.get(i), me));
        }
        return Answer.list("", info);
    }

    /** A user as the home lists show it (the app's MainPageBean). */
    private JSONObject card(JSONObject user, String me) {
        String id = user.getString("id");
        JSONObject card = new JSONObject(true);
        card.put("id", id);
        card.put("avatar", user.getString("avatar"));
        card.put("user_nickname", user.getString("user_nicename"));
        card.put("birthday", user.getString("birthday"));
        card.put("sex", user.getString("sex"));
        card.put("coin", user.getString("coin"));
        card.put("isauth", user.getString("isauth"));
        card.put("online", String.valueOf(online(user)));
        card.put("videoAuth", user.getString("video_auth") == null ? "" : user.getString("video_auth"));
        card.put("anchorProfit", user.getString("votes") == null ? "0" : user.getString("votes"));
        card.put("countryName", user.getString("country"));
        card.put("countryFlag", user.getString("country_icon"));
        card.put("icon", user.getString("country_icon"));
        card.put("fans", String.valueOf(match.fans(id)));
        card.put("tag", user.getString("signature"));
        card.put("vip", user.getIntValue("vip_type") > 0);
        card.put("isattent", me != null && match.follows(me, id) ? "1" : "0");
        card.put("langinfo", languages(user));
        return card;
    }

    /** Online state as the cards show it: 3 online, 2 in a call, 0 offline. */
    private static int online(JSONObject user) {
        return user.containsKey("online") ? user.getIntValue("online") : 0;
    }

    private static int newestFirst(JSONObject a, JSONObject b) {
        return Integer.compare(parseInt(b.getString("id"), 0), parseInt(a.getString("id"), 0));
    }

    private static boolean speaks(JSONObject user, String language) {
        String ids = user.getString("language");
        if (ids == null) return false;
        for (String id : ids.split(",")) {
            if (id.trim().equals(language)) return true;
        }
        return false;
    }

    /** The user's languages as {"id", "name"}, named after the config's language list. */
    private JSONArray languages(JSONObject user) {
        JSONArray out = new JSONArray();
        String ids = user.getString("language");
        JSONArray known = store.config.getJSONArray("languages");
        if (ids == null || known == null) return out;
        for (String id : ids.split(",")) {
            for (int i = 0; i < known.size(); i++) {
                JSONObject language = known.getJSONObject(i);
                if (id.trim().equals(language.getString("id"))) {
                    out.add(language);
                }
            }
        }
        return out;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
