// Stand-in for the app's HTTP backend (the real one can't be had here): the match-area services (match
// history, likes and follows, VIP state, reports, burn-after-reading media, call start, cash accounts,
// the new-user coin package, pushes).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** The state these services keep, beside the users in Store. Callers hold the server's lock. */
final class MatchServices {
    /** Report reasons per report type (3 private content, 4 chat, others: a user). */
    static final String[][] REPORT_REASONS = {
            {"1", "Pornography or nudity"}, {"2", "Harassment or abuse"}, {"3", "Fraud or scam"},
            {"4", "Underage user"}, {"5", "Fake profile"}, {"6", "Other"}};
    /** The new-user coin package is offered this long after the user first asks for it. */
    static final long GIFT_PACKAGE_MS = 24L * 3600 * 1000;
    /** A host may start at most this many calls within CALL_WINDOW_MS. */
    static final int CALLS_PER_WINDOW = 5;
    static final long CALL_WINDOW_MS = 60_000;
    /** Default price of a call minute in coins when the host has set none. */
    static final int DEFAULT_CALL_PRICE = 60;

    private final Store store;
    /** uid -> uids that uid follows, in follow order. */
    private final Map<String, LinkedHashSet<String>> following = new HashMap<>();
    /** uid -> the followers of uid that the likes-me page has listed to uid (the others are new fans). */
    private final Map<String, Set<String>> seenFans = new HashMap<>();
    /** uid -> the users uid was matched with, newest last, each {"uid", "time"}. */
    private final Map<String, List<JSONObject>> matchLogs = new HashMap<>();
    /** Private photos and videos by id: {"id", "owner", "url", "price", "kind"}. */
    private final Map<String, JSONObject> media = new LinkedHashMap<>();
    /** uid -> ids of the private media uid has unlocked. */
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private final List<JSONObject> pushes = new ArrayList<>();
    /** uid -> withdrawal accounts {"id", "type", "account", "name"}. */
    private final Map<String, List<JSONObject>> cashAccounts = new HashMap<>();
    /** uid -> when the new-user coin package was first offered. */
    private final Map<String, Long> giftPackageStart = new HashMap<>();
    /** host uid -> start times of recent calls. */
    private final Map<String, Deque<Long>> callTimes = new HashMap<>();
    /** uid -> the room of the call uid is in. */
    private final Map<String, String> roomByUser = new HashMap<>();
    /** uid -> the room of the free trial call the live check gave uid, until its first minute. */
    private final Map<String, String> freeTrialRooms = new HashMap<>();
    private int nextId = 1;

    private MatchServices(Store store) {
        this.store = store;
    }

    static MatchServices register(Map<String, Handler> services, Map<String, Function<JSONObject, JSONObject>> jsonPaths,
                                  Store store) {
        MatchServices s = new MatchServices(store);
        services.put("Vip.CheckNeedVip", p -> s.withUser(p, user -> s.checkNeedVip(user)));
        services.putIfAbsent("Vip.MyVip", p -> s.withUser(p, s::myVip));
        services.putIfAbsent("User.GetUserInfo", p -> s.withUser(p, user -> s.userInfo(user, p.get("touid"))));
        services.put("User.SetAttent", p -> s.withUser(p, user -> s.setAttention(user, p.get("touid"))));
        services.put("Report.GetOptionsV2", p -> s.withUser(p, user -> s.reportOptions(p.get("type"))));
        services.put("Report.SubmitV2", p -> s.withUser(p, user -> s.report(user, p)));
        services.put("Photo.BuyPhoto", p -> s.withUser(p, user -> s.unlock(user, p.get("photoid"), "photo")));
        services.put("Video.Charge", p -> s.withUser(p, user -> s.unlock(user, p.get("videoid"), "video")));
        services.put("Match.GetMatchLog", p -> s.withUser(p, s::matchLog));
        services.put("Match.DeleteLog", p -> s.withUser(p, user -> s.deleteLog(user, p.get("touid"))));
        services.put("Charge.GetGiftPackage", p -> s.withUser(p, s::giftPackage));
        services.put("Live.AnchorLaunch", p -> s.withUser(p, user -> s.anchorLaunch(user, p.get("touid"))));
        services.put("Live.Checklive", p -> s.withUser(p, user -> s.checkLive(user, p.get("liveuid"), p.get("module_source"))));
        services.put("Cash.GetUserAccountList", p -> s.withUser(p, s::cashAccounts));
        services.put("Cash.SetUserAccount", p -> s.withUser(p, user -> s.addCashAccount(user, p)));
        services.put("Cash.delUserAccount", p -> s.withUser(p, user -> s.deleteCashAccount(user, p.get("id"))));
        services.putIfAbsent("Message.Push", p -> s.withUser(p, user -> s.push(user, p)));
        jsonPaths.put("eas/messages/likeme/page/list", s::likesMe);
        jsonPaths.put("eas/pair/pair", s::pair);
        return s;
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = signedIn(p.get("uid"), p.get("token"));
        return user == null ? Answer.error(700, "login expired") : then.apply(user);
    }

    private JSONObject signedIn(String uid, String token) {
        JSONObject user = store.user(uid);
        return user == null || token == null || !token.equals(user.getString("token")) ? null : user;
    }

    private static boolean isVip(JSONObject user) {
        return user.getIntValue("vip_type") > 0;
    }

    private static int coins(JSONObject user) {
        try {
            return Integer.parseInt(user.getString("coin"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---- VIP ----

    private Answer checkNeedVip(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("needVip", !isVip(user));
        return Answer.ok("", info);
    }

    private Answer myVip(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("isvip", isVip(user) ? 1 : 0);
        info.put("ispending", 0);
        info.put("vip_type", user.getIntValue("vip_type"));
        return Answer.ok("", info);
    }

    // ---- users and follows ----

    private Answer userInfo(JSONObject me, String toUid) {
        JSONObject other = store.user(toUid);
        if (other == null) {
            return Answer.error(1001, "user not found");
        }
        JSONObject info = publicProfile(other);
        info.put("isattent", follows(me.getString("id"), toUid) ? 1 : 0);
        info.put("isblack", ProfileServices.isBlocking(me, toUid) ? 1 : 0);
        info.put("auth", other.getIntValue("isauth"));
        info.put("isauth", other.getIntValue("isauth"));
        info.put("systemLanguage", systemLanguage(other));
        return Answer.ok("", info);
    }

    /** The codes of ProfileServices' "languages" options, in their order (ids 1, 2 …). */
    private static final String[] LANGUAGE_CODES = {"en", "es", "pt", "hi", "id", "fil", "ar"};

    /** The language a user reads, which texts to them are translated into: the first of their profile's languages (null if none). */
    private static String systemLanguage(JSONObject user) {
        try {
            return LANGUAGE_CODES[Integer.parseInt(user.getString("language").split(",")[0].trim()) - 1];
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** What any user may see of another: no token, phone or account ids. */
    private JSONObject publicProfile(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[] {"id", "user_nicename", "avatar", "sex", "age", "signature", "level",
                "vip_type", "country"}) {
            if (user.containsKey(key)) {
                info.put(key, user.get(key));
            }
        }
        info.put("fans", fans(user.getString("id")));
        return info;
    }

    /** The uids uid follows, in follow order (a copy). */
    List<String> followingOf(String uid) {
        Set<String> set = following.get(uid);
        return set == null ? new ArrayList<>() : new ArrayList<>(set);
    }

    /** The uids that follow uid. */
    List<String> followersOf(String uid) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : following.entrySet()) {
            if (e.getValue().contains(uid)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    boolean follows(String uid, String toUid) {
        Set<String> set = following.get(uid);
        return set != null && set.contains(toUid);
    }

    int fans(String uid) {
        int count = 0;
        for (Set<String> set : following.values()) {
            if (set.contains(uid)) {
                count++;
            }
        }
        return count;
    }

    /** Follows toUid, or unfollows when already following; answers {"isattent": 1|0}. */
    private Answer setAttention(JSONObject me, String toUid) {
        String uid = me.getString("id");
        if (store.user(toUid) == null) {
            return Answer.error(1001, "user not found");
        }
        if (uid.equals(toUid)) {
            return Answer.error(1002, "you can't follow yourself");
        }
        LinkedHashSet<String> set = following.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        boolean nowFollowing = set.add(toUid);
        if (!nowFollowing) {
            set.remove(toUid);
        }
        JSONObject info = new JSONObject(true);
        info.put("isattent", nowFollowing ? 1 : 0);
        return Answer.ok(nowFollowing ? "Followed" : "Unfollowed", info);
    }

    /**
     * POST eas/messages/likeme/page/list {uid, token, mutual, pageNum, pageSize}: the users who follow
     * uid, newest first, a page at a time (mutual 1: only those uid follows back), and newFans: how many
     * of the followers the likes-me page (whose requests carry mutual) has not listed yet.
     */
    private JSONObject likesMe(JSONObject body) {
        JSONObject me = signedIn(body.getString("uid"), body.getString("token"));
        if (me == null) {
            return envelope(700, "login expired", null);
        }
        String uid = me.getString("id");
        List<String> likers = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : following.entrySet()) {
            if (e.getValue().contains(uid) && (body.getIntValue("mutual") != 1 || follows(uid, e.getKey()))) {
                likers.add(e.getKey());
            }
        }
        likers.sort((a, b) -> Integer.compare(Integer.parseInt(b), Integer.parseInt(a)));
        Set<String> seen = seenFans.computeIfAbsent(uid, k -> new HashSet<>());
        int newFans = (int) likers.stream().filter(liker -> !seen.contains(liker)).count();
        int pageNum = Math.max(1, body.getIntValue("pageNum"));
        int pageSize = body.getIntValue("pageSize") > 0 ? body.getIntValue("pageSize") : 10;
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(likers.size(), pageNum * pageSize); i++) {
            JSONObject other = store.user(likers.get(i));
            JSONObject item = new JSONObject(true);
            item.put("uid", other.getString("id"));
            item.put("nickname", other.getString("user_nicename"));
            item.put("avatar", other.getString("avatar"));
            item.put("isAnchor", other.getIntValue("sex") == 2 ? 1 : 0);
            item.put("likeEachOther", follows(uid, other.getString("id")));
            item.put("isvip", isVip(other));
            item.put("gender", other.getIntValue("sex"));
            item.put("fans", fans(other.getString("id")));
            JSONObject country = new JSONObject(true);
            country.put("code", other.getString("country"));
            country.put("name", other.getString("country"));
            country.put("nationalFlagUrl", "");
            item.put("countryInfo", country);
            page.add(item);
            if (body.containsKey("mutual")) {
                seen.add(other.getString("id"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", likers.size());
        data.put("newFans", newFans);
        data.put("data", page);
        return envelope(0, "", data);
    }

    /** fromAccount -> toAccount -> the last pair status fromAccount gave (legacy match v2: 1 liked / launched, 0 passed). */
    private final Map<String, Map<String, Integer>> pairStatus = new HashMap<>();

    /**
     * POST eas/pair/pair {uid, token, fromAccount, toAccount, status}: records how the signed-in
     * user (fromAccount) answered the user toAccount they were paired with; answers whether both
     * now like each other ({"status", "matched"}).
     */
    private JSONObject pair(JSONObject body) {
        JSONObject me = signedIn(body.getString("uid"), body.getString("token"));
        if (me == null) {
            return envelope(700, "login expired", null);
        }
        String from = me.getString("id");
        String to = body.getString("toAccount");
        if (to == null || store.user(to) == null) {
            return envelope(1001, "user not found", null);
        }
        int status = body.getIntValue("status");
        synchronized (pairStatus) {
            pairStatus.computeIfAbsent(from, k -> new HashMap<>()).put(to, status);
            Integer back = pairStatus.getOrDefault(to, java.util.Collections.emptyMap()).get(from);
            JSONObject data = new JSONObject(true);
            data.put("status", status);
            data.put("matched", status == 1 && back != null && back == 1);
            return envelope(0, "", data);
        }
    }

    /** The last pair status from gave to, or null when none. */
    Integer pairStatus(String from, String to) {
        synchronized (pairStatus) {
            return pairStatus.getOrDefault(from, java.util.Collections.emptyMap()).get(to);
        }
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    // ---- reports ----

    private Answer reportOptions(String type) {
        JSONArray options = new JSONArray();
        for (String[] reason : REPORT_REASONS) {
            JSONObject option = new JSONObject(true);
            option.put("id", reason[0]);
            option.put("name", reason[1]);
            options.add(option);
        }
        JSONObject info = new JSONObject(true);
        info.put("type", type);
        info.put("options", options);
        return Answer.ok("", info);
    }

    Answer report(JSONObject me, Map<String, String> p) {
        String toUid = p.get("touid");
        if (store.user(toUid) == null) {
            return Answer.error(1001, "user not found");
        }
        String optionId = p.getOrDefault("option_id", "");
        boolean known = false;
        for (String[] reason : REPORT_REASONS) {
            known |= reason[0].equals(optionId);
        }
        if (!known) {
            return Answer.error(1002, "please choose a reason");
        }
        JSONObject report = new JSONObject(true);
        report.put("uid", me.getString("id"));
        report.put("touid", toUid);
        report.put("type", p.get("type"));
        report.put("content", p.getOrDefault("content", ""));
        report.put("option_id", optionId);
        report.put("time", System.currentTimeMillis());
        reports.add(report);
        return Answer.ok("Reported, thank you");
    }

    List<JSONObject> reports() {
        return reports;
    }

    // ---- burn-after-reading media ----

    /** The private media ownerUid has put up, newest first. */
    List<JSONObject> mediaOf(String ownerUid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : media.values()) {
            if (ownerUid.equals(item.getString("owner"))) {
                out.add(0, item);
            }
        }
        return out;
    }

    /** Takes away the media id of kind when ownerUid owns it. */
    boolean removeMedia(String id, String kind, String ownerUid) {
        JSONObject item = id == null ? null : media.get(id);
        if (item == null || !kind.equals(item.getString("kind")) || !ownerUid.equals(item.getString("owner"))) {
            return false;
        }
        media.remove(id);
        return true;
    }

    JSONObject addMedia(String kind, String ownerUid, String url, int price) {
        JSONObject item = new JSONObject(true);
        item.put("id", newId(kind));
        item.put("kind", kind);
        item.put("owner", ownerUid);
        item.put("url", url);
        item.put("price", price);
        media.put(item.getString("id"), item);
        return item;
    }

    /**
     * Unlocks a private photo or video: free for its owner and when already unlocked, else its price
     * moves from the viewer's coins to the owner's (1005 when the coins are not enough).
     */
    /** Whether uid may see the media id of kind: 1 own, free or unlocked, 0 not; null when there is no such media. */
    Integer canSee(String uid, String id, String kind) {
        JSONObject item = id == null ? null : media.get(id);
        if (item == null || !kind.equals(item.getString("kind"))) {
            return null;
        }
        Set<String> mine = unlocked.get(uid);
        boolean free = item.getIntValue("price") <= 0;
        return uid.equals(item.getString("owner")) || free || (mine != null && mine.contains(id)) ? 1 : 0;
    }

    private Answer unlock(JSONObject me, String id, String kind) {
        JSONObject item = id == null ? null : media.get(id);
        if (item == null || !kind.equals(item.getString("kind"))) {
            return Answer.error(1001, "this " + kind + " no longer exists");
        }
        String uid = me.getString("id");
        Set<String> mine = unlocked.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        int price = item.getIntValue("price");
        if (!uid.equals(item.getString("owner")) && !mine.contains(id) && price > 0) {
            int coins = coins(me);
            if (coins < price) {
                return Answer.error(1005, "Not enough coins");
            }
            me.put("coin", String.valueOf(coins - price));
            JSONObject owner = store.user(item.getString("owner"));
            if (owner != null) {
                owner.put("coin", String.valueOf(coins(owner) + price));
            }
        }
        mine.add(id);
        JSONObject info = new JSONObject(true);
        info.put("id", id);
        info.put("url", item.getString("url"));
        info.put("coin", me.getString("coin"));
        return Answer.ok("", info);
    }

    // ---- call log ----

    /** callee uid -> the calls made to them: {uid (the caller), room, time (ms)}, oldest first. */
    private final Map<String, List<JSONObject>> callLogs = new HashMap<>();

    private void logCall(String calleeUid, String callerUid, String room) {
        JSONObject entry = new JSONObject(true);
        entry.put("uid", callerUid);
        entry.put("room", room);
        entry.put("time", System.currentTimeMillis());
        callLogs.computeIfAbsent(calleeUid, k -> new ArrayList<>()).add(entry);
    }

    /** The calls made to uid, newest first. */
    List<JSONObject> callsTo(String uid) {
        List<JSONObject> out = new ArrayList<>(callLogs.getOrDefault(uid, new ArrayList<>()));
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- match history ----

    void recordMatch(String uid, String otherUid) {
        JSONObject entry = new JSONObject(true);
        entry.put("uid", otherUid);
        entry.put("time", System.currentTimeMillis());
        List<JSONObject> log = matchLogs.computeIfAbsent(uid, k -> new ArrayList<>());
        log.removeIf(e -> otherUid.equals(e.getString("uid")));
        log.add(entry);
    }

    /** {"items": [...]}: the users uid was matched with, newest first. */
    private Answer matchLog(JSONObject me) {
        JSONArray items = new JSONArray();
        List<JSONObject> log = matchLogs.getOrDefault(me.getString("id"), new ArrayList<>());
        for (int i = log.size() - 1; i >= 0; i--) {
            JSONObject other = store.user(log.get(i).getString("uid"));
            if (other == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", other.getString("id"));
            item.put("user_nickname", other.getString("user_nicename"));
            item.put("avatar", other.getString("avatar"));
            item.put("level", other.getIntValue("level"));
            item.put("age", other.getIntValue("age"));
            item.put("sex", other.getIntValue("sex"));
            item.put("is_robot", 0);
            item.put("is_auth", other.getIntValue("sex") == 2 ? 1 : 0);
            item.put("match_time", log.get(i).getLongValue("time"));
            items.add(item);
        }
        JSONObject info = new JSONObject(true);
        info.put("items", items);
        return Answer.object("", info);
    }

    private Answer deleteLog(JSONObject me, String toUid) {
        List<JSONObject> log = matchLogs.get(me.getString("id"));
        if (log == null || !log.removeIf(e -> e.getString("uid").equals(toUid))) {
            return Answer.error(1001, "no such match record");
        }
        return Answer.object("Deleted", new JSONObject(true));
    }

    // ---- new-user coin package ----

    /**
     * {"coin", "timer_left_seconds", "rules"}: the package offered to a user for a day from the first
     * time it is asked for; VIP users and expired offers get timer_left_seconds 0.
     */
    private Answer giftPackage(JSONObject me) {
        long now = System.currentTimeMillis();
        long start = giftPackageStart.computeIfAbsent(me.getString("id"), k -> now);
        long left = isVip(me) ? 0 : Math.max(0, (start + GIFT_PACKAGE_MS - now) / 1000);
        JSONObject rule = new JSONObject(true);
        rule.put("coin", 600);
        rule.put("is_new", 1);
        rule.put("current", newUserPayItem());
        rule.put("id", "newuser");
        rule.put("items", new JSONArray(List.of(newUserPayItem())));
        rule.put("product_id", "coin_newuser_600");
        JSONObject info = new JSONObject(true);
        info.put("coin", coins(me));
        info.put("timer_left_seconds", left);
        info.put("rules", new JSONArray(List.of(rule)));
        return Answer.object("", info);
    }

    /** The one way to buy the new-user package: 600 coins (200 of them extra) and 3 VIP days for $0.99. */
    private static JSONObject newUserPayItem() {
        JSONObject item = new JSONObject(true);
        item.put("give_coin", 200);
        item.put("give_vip", 3);
        item.put("id", 1);
        item.put("is_default", 1);
        item.put("money", 0.99);
        item.put("original_money", 4.99);
        item.put("pay_prefix", "$");
        item.put("text_1", "600 coins");
        return item;
    }

    // ---- call start ----

    private JSONObject room(JSONObject host, String userUid) {
        String showId = newId("room");
        roomByUser.put(host.getString("id"), showId);
        roomByUser.put(userUid, showId);
        JSONObject info = new JSONObject(true);
        info.put("showid", showId);
        info.put("zego_stream_id", "stream_" + showId + "_" + host.getString("id"));
        String price = host.getString("call_price");
        info.put("total", price == null || price.isEmpty() ? String.valueOf(DEFAULT_CALL_PRICE) : price);
        JSONObject live = new JSONObject(true);
        live.put("video_push_preset", 3);
        live.put("video_push_fps", 15);
        live.put("video_push_bitrate", 800);
        live.put("min_good_quality_recv_fps", 10);
        live.put("min_good_quality_render_fps", 10);
        info.put("live_params", live.toJSONString());
        return info;
    }

    /** A host starts a call to a user; 1201 when the host started too many calls just now. */
    private Answer anchorLaunch(JSONObject host, String toUid) {
        if (host.getIntValue("sex") != 2) {
            return Answer.error(1001, "only hosts can start calls");
        }
        JSONObject user = store.user(toUid);
        if (user == null) {
            return Answer.error(1002, "user not found");
        }
        if (roomByUser.containsKey(toUid)) {
            return Answer.error(1008, "the user is in another call");
        }
        long now = System.currentTimeMillis();
        Deque<Long> times = callTimes.computeIfAbsent(host.getString("id"), k -> new ArrayDeque<>());
        for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
            if (now - it.next() > CALL_WINDOW_MS) {
                it.remove();
            }
        }
        if (times.size() >= CALLS_PER_WINDOW) {
            return Answer.error(1201, "You have started too many calls, please wait a minute");
        }
        times.add(now);
        JSONObject room = room(host, toUid);
        // The stream the host publishes, also under the legacy match v2's name.
        room.put("push", room.getString("zego_stream_id"));
        logCall(toUid, host.getString("id"), room.getString("showid"));
        return Answer.ok("", room);
    }

    /**
     * A user asks to call a host: 1001 when the host doesn't exist or isn't a host, 1008 when the host
     * is in another call, 1005 when the user can't pay one minute. From the free trial offer (module
     * source 4) a user who has not had the free trial call needs no coins: the call is the free trial.
     */
    private Answer checkLive(JSONObject user, String hostUid, String moduleSource) {
        JSONObject host = store.user(hostUid);
        if (host == null || host.getIntValue("sex") != 2) {
            return Answer.error(1001, "the host is not available");
        }
        if (roomByUser.containsKey(hostUid)) {
            return Answer.error(1008, "the host is busy");
        }
        JSONObject info = room(host, user.getString("id"));
        boolean freeTrial = "4".equals(moduleSource) && user.getIntValue("sex") != 2
                && !user.getBooleanValue("free_trial_used");
        if (freeTrial) {
            freeTrialRooms.put(user.getString("id"), info.getString("showid"));
        } else if (coins(user) < Integer.parseInt(info.getString("total"))) {
            roomByUser.remove(hostUid);
            roomByUser.remove(user.getString("id"));
            return Answer.error(1005, "Not enough coins");
        }
        info.put("chat_token", store.randomHex(12));
        logCall(hostUid, user.getString("id"), info.getString("showid"));
        return Answer.ok("", info);
    }

    /** True once, for the room of uid's free trial call: its first minute is free and the trial is used. */
    boolean takeFreeTrial(String uid, String room) {
        if (!room.equals(freeTrialRooms.get(uid))) {
            return false;
        }
        freeTrialRooms.remove(uid);
        store.user(uid).put("free_trial_used", true);
        return true;
    }

    /** True while uid is in a call started here. */
    boolean inCall(String uid) {
        return roomByUser.containsKey(uid);
    }

    /** Ends the call uid is in, for both sides. */
    void endCall(String uid) {
        String room = roomByUser.get(uid);
        if (room != null) {
            roomByUser.values().removeIf(room::equals);
        }
    }

    // ---- cash accounts ----

    private Answer cashAccounts(JSONObject me) {
        return Answer.list("", new JSONArray(new ArrayList<>(cashAccounts.getOrDefault(me.getString("id"),
                new ArrayList<>()))));
    }

    private Answer addCashAccount(JSONObject me, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String account = p.getOrDefault("account", "").trim();
        if (!type.matches("[123]")) {
            return Answer.error(1001, "choose an account type");
        }
        if (account.isEmpty()) {
            return Answer.error(1002, "enter the account");
        }
        JSONObject item = new JSONObject(true);
        item.put("id", newId(""));
        item.put("type", Integer.parseInt(type));
        item.put("account", account);
        item.put("name", p.getOrDefault("name", ""));
        cashAccounts.computeIfAbsent(me.getString("id"), k -> new ArrayList<>()).add(item);
        return Answer.ok("Added", item);
    }

    private Answer deleteCashAccount(JSONObject me, String id) {
        List<JSONObject> list = cashAccounts.get(me.getString("id"));
        if (list == null || !list.removeIf(a -> a.getString("id").equals(id))) {
            return Answer.error(1001, "no such account");
        }
        return Answer.ok("Deleted");
    }

    // ---- pushes ----

    /** Keeps a notice for touid (type, sender name, content, extra). */
    private Answer push(JSONObject me, Map<String, String> p) {
        if (store.user(p.get("touid")) == null) {
            return Answer.error(1001, "user not found");
        }
        JSONObject push = new JSONObject(true);
        push.put("uid", me.getString("id"));
        for (String key : new String[] {"touid", "type", "platform", "nickname", "content", "extra"}) {
            push.put(key, p.getOrDefault(key, ""));
        }
        push.put("time", System.currentTimeMillis());
        pushes.add(push);
        return Answer.ok("");
    }

    List<JSONObject> pushes() {
        return pushes;
    }
}
