// Stand-in for the app's HTTP backend (the real one can't be had here): gifts and the coins they cost.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Gift.GetGiftList: the gift catalogue and the signed-in user's coins. Gift.SendGift: one gift (times
 * a count) sent to a user; its price comes off the sender's coins and goes to the receiver's, and the
 * gift is kept with the receiver (Gift.GetReceived lists what a user got).
 */
final class ChatPayServices {
    /** gift id -> {id, name, icon, price, type}. */
    private final Map<Integer, JSONObject> gifts = new LinkedHashMap<>();
    /** receiver uid -> gifts received, newest first. */
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    /** Every payment the rankings count: {uid (payer), touid, total, kind, addtime}, oldest first. */
    private final List<JSONObject> payments = new ArrayList<>();
    /** Who follows whom (isattention in the ranking rows). */
    MatchServices follows;
    private final Store store;

    private ChatPayServices(Store store) {
        this.store = store;
        gift(1, "Rose", 10);
        gift(2, "Heart", 20);
        gift(3, "Kiss", 50);
        gift(4, "Teddy bear", 99);
        gift(5, "Ring", 199);
        gift(6, "Sports car", 999);
    }

    private void gift(int id, String name, int price) {
        JSONObject g = new JSONObject(true);
        g.put("id", id);
        g.put("name", name);
        g.put("icon", "");
        g.put("price", price);
        g.put("type", 0);
        gifts.put(id, g);
    }

    static ChatPayServices register(Map<String, Handler> services, Store store) {
        ChatPayServices s = new ChatPayServices(store);
        services.put("Gift.GetGiftList", p -> s.withUser(p, s::giftList));
        services.put("Gift.SendGift", p -> s.withUser(p, user -> s.sendGift(user, p)));
        // The ranking screen sends only uid (no token): the lists are public.
        services.put("Home.profitList", p -> s.ranking(s.store.user(p.get("uid")), p, true));
        services.put("Home.consumeList", p -> s.ranking(s.store.user(p.get("uid")), p, false));
        services.put("Rank.Anchor", p -> s.withUser(p, user -> s.anchorRanking(user, p)));
        services.put("Gift.GetReceived", p -> s.withUser(p, user -> s.receivedBy(p.get("touid") != null ? p.get("touid") : user.getString("id"))));
        return s;
    }

    /** Gift records sent on one target (type "feed", targetid = story id), newest first. */
    List<JSONObject> giftsOn(String type, String targetId) {
        List<JSONObject> out = new ArrayList<>();
        for (List<JSONObject> list : received.values()) {
            for (JSONObject r : list) {
                if (type.equals(r.getString("type")) && targetId != null && targetId.equals(r.getString("targetid"))) {
                    out.add(r);
                }
            }
        }
        out.sort((a, b) -> Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
        return out;
    }

    /**
     * The charm ranking (byReceiver: coins a user earned, of the income kind in param incomeType:
     * "answer_call" call minutes paid to a host who answered, "gift" gifts received, "call" minutes of
     * calls the host made; default "answer_call") or the rich ranking (coins a user spent on gifts and
     * calls) over the last day / week / month (param type "day", "week", anything else a month), best
     * first, 20 a page (param p). Each info element is one row: {uid, avatar_thumb, user_nicename,
     * isauth, online ("3" online), sex, totalcoin, isattention (whether the viewer, param uid, follows
     * them)}.
     */
    private Answer ranking(JSONObject me, Map<String, String> p, boolean byReceiver) {
        String type = p.getOrDefault("type", "day");
        String incomeType = p.getOrDefault("incomeType", "answer_call");
        long span = "day".equals(type) ? 86400L : "week".equals(type) ? 7 * 86400L : 30 * 86400L;
        long since = System.currentTimeMillis() / 1000 - span;
        Map<String, Integer> score = new java.util.HashMap<>();
        for (JSONObject r : payments) {
            if (r.getLongValue("addtime") < since || (byReceiver && !incomeType.equals(r.getString("kind")))) {
                continue;
            }
            score.merge(r.getString(byReceiver ? "touid" : "uid"), r.getIntValue("total"), Integer::sum);
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(score.entrySet());
        order.sort((a, b) -> b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        int page = Math.max(1, number(p.get("p"), 1));
        JSONArray info = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(order.size(), page * 20); i++) {
            info.add(rankRow(me, order.get(i).getKey(), order.get(i).getValue()));
        }
        return Answer.list("", info);
    }

    /**
     * The hosts' ranking (Rank.Anchor): coins the hosts earned over the last day / week / month (param
     * type), counting income of rank_channel 1 all kinds, 2 answered calls ("answer_call"), 3 gifts,
     * 4 calls the host made ("call"); best first, 20 a page (p). Answers one object: {"list": [{rank,
     * score, step_coin, beat_percent, user: {id, nickname, avatar, avatar_thumb, online, sex, is_auth,
     * is_attention, level, level_anchor}}], "mine": the signed-in host's own row (absent for a user
     * who earned nothing)}. step_coin is how many coins the row lacks to the row above; beat_percent
     * the share of ranked hosts below it.
     */
    private Answer anchorRanking(JSONObject me, Map<String, String> p) {
        String type = p.getOrDefault("type", "day");
        int channel = number(p.get("rank_channel"), 1);
        String kind = channel == 2 ? "answer_call" : channel == 3 ? "gift" : channel == 4 ? "call" : null;
        long span = "day".equals(type) ? 86400L : "week".equals(type) ? 7 * 86400L : 30 * 86400L;
        long since = System.currentTimeMillis() / 1000 - span;
        Map<String, Integer> score = new java.util.HashMap<>();
        for (JSONObject r : payments) {
            if (r.getLongValue("addtime") < since || (kind != null && !kind.equals(r.getString("kind")))) {
                continue;
            }
            score.merge(r.getString("touid"), r.getIntValue("total"), Integer::sum);
        }
        List<Map.Entry<String, Integer>> order = new ArrayList<>(score.entrySet());
        order.sort((a, b) -> b.getValue() != a.getValue().intValue() ? b.getValue() - a.getValue() : a.getKey().compareTo(b.getKey()));
        int page = Math.max(1, number(p.get("p"), 1));
        JSONArray list = new JSONArray();
        JSONObject mine = null;
        for (int i = 0; i < order.size(); i++) {
            if (i >= (page - 1) * 20 && i < page * 20) {
                list.add(anchorRankRow(me, order, i));
            }
            if (order.get(i).getKey().equals(me.getString("id"))) {
                mine = anchorRankRow(me, order, i);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        if (mine != null) {
            info.put("mine", mine);
        }
        return Answer.object("", info);
    }

    private JSONObject anchorRankRow(JSONObject me, List<Map.Entry<String, Integer>> order, int i) {
        String uid = order.get(i).getKey();
        int total = order.get(i).getValue();
        JSONObject u = store.user(uid);
        JSONObject user = new JSONObject(true);
        user.put("id", uid);
        user.put("nickname", u == null ? "" : u.getString("user_nicename"));
        user.put("avatar", u == null ? "" : u.getString("avatar"));
        user.put("avatar_thumb", u == null ? "" : u.getString("avatar"));
        user.put("online", u != null && u.getIntValue("online") == 3 ? "3" : "0");
        user.put("sex", u == null ? 0 : u.getIntValue("sex"));
        user.put("is_auth", u == null ? 0 : u.getIntValue("isauth"));
        user.put("is_attention", follows != null && follows.follows(me.getString("id"), uid) ? 1 : 0);
        user.put("level", u == null ? "1" : String.valueOf(u.getIntValue("level")));
        user.put("level_anchor", u == null ? "1" : String.valueOf(u.getIntValue("level_anchor")));
        JSONObject row = new JSONObject(true);
        row.put("rank", i + 1);
        row.put("score", String.valueOf(total));
        row.put("user", user);
        row.put("step_coin", i == 0 ? 0 : order.get(i - 1).getValue() - total);
        row.put("beat_percent", order.size() <= 1 ? 100 : (order.size() - 1 - i) * 100 / (order.size() - 1));
        return row;
    }

    private JSONObject rankRow(JSONObject me, String uid, int total) {
        JSONObject u = store.user(uid);
        JSONObject row = new JSONObject(true);
        row.put("uid", uid);
        row.put("avatar_thumb", u == null ? "" : u.getString("avatar"));
        row.put("user_nicename", u == null ? "" : u.getString("user_nicename"));
        row.put("isauth", u == null ? 0 : u.getIntValue("isauth"));
        row.put("online", u != null && u.getIntValue("online") == 3 ? "3" : "0");
        row.put("sex", u == null ? 0 : u.getIntValue("sex"));
        row.put("totalcoin", String.valueOf(total));
        row.put("isattention", me != null && follows != null && follows.follows(me.getString("id"), uid) ? 1 : 0);
        return row;
    }

    /**
     * A minute of a call was paid: payerUid's coins went to hostUid (kind "answer_call" when the user
     * called the host, "call" when the host called). Counted in the rankings.
     */
    void callPaid(String payerUid, String hostUid, int coins, String kind) {
        JSONObject r = new JSONObject(true);
        r.put("uid", payerUid);
        r.put("touid", hostUid);
        r.put("total", coins);
        r.put("kind", kind);
        r.put("addtime", System.currentTimeMillis() / 1000);
        payments.add(r);
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    private static int coins(JSONObject user) {
        try {
            return Integer.parseInt(user.getString("coin"));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Answer giftList(JSONObject me) {
        JSONObject info = new JSONObject(true);
        info.put("list", new JSONArray(new ArrayList<>(gifts.values())));
        info.put("coin", String.valueOf(coins(me)));
        return Answer.ok("", info);
    }

    /** Params: touid, giftid, giftcount, and where it was sent (sessionid, type, targetid). */
    private Answer sendGift(JSONObject me, Map<String, String> p) {
        JSONObject to = store.user(p.get("touid"));
        if (to == null) {
            return Answer.error(1001, "user does not exist");
        }
        if (to.getString("id").equals(me.getString("id"))) {
            return Answer.error(1002, "you cannot send a gift to yourself");
        }
        JSONObject gift = gifts.get(number(p.get("giftid"), -1));
        if (gift == null) {
            return Answer.error(1003, "gift does not exist");
        }
        int count = number(p.get("giftcount"), 1);
        if (count < 1 || count > 9999) {
            return Answer.error(1004, "wrong gift count");
        }
        int total = gift.getIntValue("price") * count;
        int coins = coins(me);
        if (coins < total) {
            return Answer.error(1005, "Not enough coins");
        }
        me.put("coin", String.valueOf(coins - total));
        to.put("coin", String.valueOf(coins(to) + total));
        int spent = me.getIntValue("consumption") + total;
        me.put("consumption", spent);
        int level = 1 + spent / 1000;
        me.put("level", level);

        JSONObject record = new JSONObject(true);
        record.put("uid", me.getString("id"));
        record.put("user_nicename", me.getString("user_nicename"));
        record.put("avatar", me.getString("avatar"));
        record.put("giftid", gift.getIntValue("id"));
        record.put("giftname", gift.getString("name"));
        record.put("gifticon", gift.getString("icon"));
        record.put("num", count);
        record.put("total", total);
        record.put("touid", to.getString("id"));
        record.put("type", p.getOrDefault("type", ""));
        record.put("targetid", p.getOrDefault("targetid", ""));
        record.put("sessionid", p.getOrDefault("sessionid", ""));
        record.put("addtime", System.currentTimeMillis() / 1000);
        received.computeIfAbsent(to.getString("id"), k -> new ArrayList<>()).add(0, record);
        JSONObject payment = new JSONObject(true);
        payment.put("uid", me.getString("id"));
        payment.put("touid", to.getString("id"));
        payment.put("total", total);
        payment.put("kind", "gift");
        payment.put("addtime", record.getLongValue("addtime"));
        payments.add(payment);

        JSONObject info = new JSONObject(true);
        info.put("coin", String.valueOf(coins - total));
        info.put("level", level);
        info.put("giftid", gift.getIntValue("id"));
        info.put("num", count);
        info.put("total", total);
        return Answer.ok("", info);
    }

    private Answer receivedBy(String uid) {
        return Answer.list("", new JSONArray(new ArrayList<>(received.getOrDefault(uid, new ArrayList<>()))));
    }
}
