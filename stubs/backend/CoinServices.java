// Stand-in for the app's HTTP backend (the real one can't be had here): the coin store.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Charge.GetCoinSkuList: the coin products on sale and the signed-in user's coins.
 * Charge.CreateOrder: a pending order for one pay item (its Google Play product id is the rule's);
 * the largest package may also be paid by card on the pay provider's web page (is_h5, payment_link).
 * Charge.GooglePayNotify: the app reports a Google Play purchase for an order. Coins are credited
 * only for a purchase the backend has verified with Google Play; this stand-in has no access to
 * Google Play's purchase records, so every purchase stays unverified and is refused, and the order
 * stays pending. Vip.GooglePayNotify (a VIP subscription purchase) is refused the same way.
 * Unknown orders, other users' orders, a product that is not the order's, and orders
 * already settled are refused first.
 * Charge.GetNovicePackInfo: the new-user coin pack, offered for a day from the first time a user is
 * shown it, while the user has bought nothing (no settled order) and is no VIP; afterwards it has
 * no rules. Charge.GetEnjoySpecial: whether the special offer (the same pack, shown after the
 * top-up card is closed) may still be made: is_enjoy_special 1 under the same conditions, without
 * the day limit.
 * Vip.GetGlobalVip: the user's VIP state and the VIP plans on sale (one pay way, Google Play).
 * Vip.GetGooglePlayOrder: a pending order for one plan (vipid) at its price (money).
 * Vip.GooglePayNotify refuses an unknown order or another plan's purchase first, then, as coins,
 * every purchase as unverified.
 */
final class CoinServices {
    static final String GOOGLE_PLAY_PAYMENT_ID = "1";
    /** The web checkout (card payment on the pay provider's page), offered for the largest package. */
    static final String WEB_PAYMENT_ID = "2";
    static final int WEB_ITEM_ID = 6;
    /** The new-user pack's pay item id; it is bought through Charge.CreateOrder like the others. */
    static final int NOVICE_PACK_ITEM_ID = 100;
    static final long NOVICE_PACK_MS = 24L * 3600 * 1000;

    /** pay item id -> {rule (coin, id, icon, product_id), item}. */
    private final Map<Integer, JSONObject[]> items = new LinkedHashMap<>();
    /** server order id -> {uid, item_id, product_id, coin, status ("pending")}. */
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Store store;
    private int nextOrder = 1;
    /** VIP plan id -> {id, name, coinMoney, payPrefix, hotNote, saleNote, googleProductId, days}. */
    private final Map<String, JSONObject> vipPlans = new LinkedHashMap<>();

    private CoinServices(Store store) {
        this.store = store;
        product(1, "coins_60", 60, 0, 0.99, "", "");
        product(2, "coins_300", 300, 30, 4.99, "Hot", "+10%");
        product(3, "coins_650", 650, 100, 9.99, "", "+15%");
        product(4, "coins_1400", 1400, 300, 19.99, "", "+20%");
        product(5, "coins_3800", 3800, 1000, 49.99, "Best value", "+25%");
        product(NOVICE_PACK_ITEM_ID, "coin_newuser_600", 600, 200, 0.99, "New-user pack", "-80%");
        vipPlan("1", "1 month", "9.99", "", "", "vip_1_month", 30);
        vipPlan("2", "3 months", "24.99", "Hot", "Save 17%", "vip_3_month", 90);
        vipPlan("3", "12 months", "59.99", "", "Save 50%", "vip_12_month", 365);
        webItem(WEB_ITEM_ID, 5);
        JSONObject[] pack = items.get(NOVICE_PACK_ITEM_ID);
        pack[0].put("is_new", 1);
        pack[1].put("original_money", 4.99);
        pack[1].put("text_4", "");
    }

    private void product(int id, String productId, int coin, int bonus, double money, String text1, String text2) {
        JSONObject payment = new JSONObject(true);
        payment.put("id", GOOGLE_PLAY_PAYMENT_ID);
        payment.put("name", "Google Play");
        payment.put("code", "GOOGLEPAY");
        payment.put("icon", "");
        payment.put("sort", "1");
        JSONObject item = new JSONObject(true);
        item.put("give_coin", bonus);
        item.put("give_vip", 0);
        item.put("id", id);
        item.put("is_default", "Hot".equals(text1) ? 1 : 0);
        item.put("money", money);
        item.put("original_money", money);
        item.put("pay_prefix", "USD");
        item.put("text_1", text1);
        item.put("text_2", text2);
        item.put("text_3", bonus > 0 ? "+" + bonus + " bonus coins" : "");
        item.put("text_4", "");
        item.put("payment", payment);
        JSONObject rule = new JSONObject(true);
        rule.put("coin", coin + bonus);
        rule.put("is_new", 0);
        rule.put("id", String.valueOf(id));
        rule.put("icon", "");
        rule.put("product_id", productId);
        items.put(id, new JSONObject[]{rule, item});
    }

    /** A second way to pay for the package of pay item forItem: card, on the pay provider's web page. */
    private void webItem(int id, int forItem) {
        JSONObject[] google = items.get(forItem);
        JSONObject payment = new JSONObject(true);
        payment.put("id", WEB_PAYMENT_ID);
        payment.put("name", "Card");
        payment.put("code", "WEBPAY");
        payment.put("icon", "");
        payment.put("sort", "2");
        JSONObject item = new JSONObject(true);
        item.putAll(google[1]);
        item.put("id", id);
        item.put("is_default", 0);
        item.put("payment", payment);
        items.put(id, new JSONObject[]{google[0], item});
    }

    private static String paymentId(JSONObject[] ri) {
        return ri[1].getJSONObject("payment").getString("id");
    }

    private void vipPlan(String id, String name, String money, String hot, String sale, String productId, int days) {
        JSONObject plan = new JSONObject(true);
        plan.put("id", id);
        plan.put("name", name);
        plan.put("coinMoney", money);
        plan.put("payPrefix", "USD");
        plan.put("hotNote", hot);
        plan.put("saleNote", sale);
        plan.put("googleProductId", productId);
        plan.put("days", days);
        vipPlans.put(id, plan);
    }

    static CoinServices register(Map<String, Handler> services, Store store) {
        CoinServices s = new CoinServices(store);
        services.put("Charge.GetCoinSkuList", p -> s.withUser(p, s::skuList));
        services.put("Charge.CreateOrder", p -> s.withUser(p, user -> s.createOrder(user, p.get("itemid"), p.get("paymentid"))));
        services.put("Charge.GooglePayNotify", p -> s.withUser(p, user -> s.googlePayNotify(user, p)));
        services.put("Charge.GetNovicePackInfo", p -> s.withUser(p, s::novicePackInfo));
        services.put("Charge.GetEnjoySpecial", p -> s.withUser(p, s::enjoySpecial));
        services.put("Vip.GetGlobalVip", p -> s.withUser(p, s::globalVip));
        services.put("Vip.GetGooglePlayOrder", p -> s.withUser(p, user -> s.vipOrder(user, p)));
        services.put("Vip.GooglePayNotify", p -> s.withUser(p, user -> s.googleVipNotify(user, p)));
        return s;
    }

    synchronized java.util.List<Map<String, Object>> ordersOf(String uid) {
        java.util.List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map.Entry<String, JSONObject> e : orders.entrySet()) {
            if (e.getValue().getString("uid").equals(uid)) {
                JSONObject o = new JSONObject(true);
                o.put("order_id", e.getKey());
                o.putAll(e.getValue());
                out.add(o);
            }
        }
        out.sort((a, b) -> Integer.compare(Integer.parseInt(((String) a.get("order_id")).replaceAll(".*_", "")),
                Integer.parseInt(((String) b.get("order_id")).replaceAll(".*_", ""))));
        return out;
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

    private Answer skuList(JSONObject me) {
        JSONArray rules = new JSONArray();
        for (JSONObject[] ri : items.values()) {
            if (ri[0].getIntValue("is_new") == 1 || !GOOGLE_PLAY_PAYMENT_ID.equals(paymentId(ri))) {
                continue;
            }
            JSONObject rule = new JSONObject(true);
            rule.putAll(ri[0]);
            rule.put("current", ri[1]);
            // every way to pay for this package (Google Play first)
            JSONArray ways = new JSONArray();
            for (JSONObject[] other : items.values()) {
                if (other[0] == ri[0]) {
                    ways.add(other[1]);
                }
            }
            rule.put("items", ways);
            rules.add(rule);
        }
        JSONObject info = new JSONObject(true);
        info.put("coin", coins(me));
        info.put("timer_left_seconds", 0);
        info.put("rules", rules);
        return Answer.object("", info);
    }

    /** Whether uid has any settled (paid) order. */
    private boolean hasPaid(String uid) {
        for (JSONObject order : orders.values()) {
            if (uid.equals(order.getString("uid")) && "paid".equals(order.getString("status"))) {
                return true;
            }
        }
        return false;
    }

    private boolean mayGetNovicePack(JSONObject me) {
        return me.getIntValue("vip_type") == 0 && !hasPaid(me.getString("id"));
    }

    private Answer novicePackInfo(JSONObject me) {
        long now = System.currentTimeMillis();
        long start = me.getLongValue("novice_pack_start");
        if (start == 0) {
            start = now;
            me.put("novice_pack_start", start);
        }
        long left = Math.max(0, (start + NOVICE_PACK_MS - now) / 1000);
        JSONArray rules = new JSONArray();
        if (left > 0 && mayGetNovicePack(me)) {
            JSONObject[] ri = items.get(NOVICE_PACK_ITEM_ID);
            JSONObject rule = new JSONObject(true);
            rule.putAll(ri[0]);
            rule.put("current", ri[1]);
            rule.put("items", new JSONArray(List.of(ri[1])));
            rules.add(rule);
        } else {
            left = 0;
        }
        JSONObject info = new JSONObject(true);
        info.put("coin", coins(me));
        info.put("timer_left_seconds", left);
        info.put("rules", rules);
        return Answer.object("", info);
    }

    private Answer enjoySpecial(JSONObject me) {
        JSONObject info = new JSONObject(true);
        info.put("is_enjoy_special", mayGetNovicePack(me) ? 1 : 0);
        return Answer.ok("", info);
    }

    private synchronized Answer createOrder(JSONObject me, String itemId, String paymentId) {
        JSONObject[] ri;
        try {
            ri = items.get(Integer.parseInt(itemId == null ? "" : itemId.trim()));
        } catch (NumberFormatException e) {
            ri = null;
        }
        if (ri == null) {
            return Answer.error(1001, "product does not exist");
        }
        if (ri[0].getIntValue("is_new") == 1 && !mayGetNovicePack(me)) {
            return Answer.error(1003, "this offer is no longer available");
        }
        if (!paymentId(ri).equals(paymentId)) {
            return Answer.error(1002, "payment method is not available");
        }
        boolean web = WEB_PAYMENT_ID.equals(paymentId);
        String orderId = "CO" + System.currentTimeMillis() + "_" + (nextOrder++);
        JSONObject order = new JSONObject(true);
        order.put("uid", me.getString("id"));
        order.put("item_id", ri[1].getIntValue("id"));
        order.put("product_id", ri[0].getString("product_id"));
        order.put("coin", ri[0].getIntValue("coin"));
        order.put("status", "pending");
        orders.put(orderId, order);
        JSONObject info = new JSONObject(true);
        info.put("order_id", orderId);
        info.put("is_h5", web);
        info.put("payment_link", web ? "https://pay.example/checkout?order=" + orderId : "");
        info.put("product_id", ri[0].getString("product_id"));
        return Answer.object("", info);
    }

    /** Params: packagename, productid, purchasetoken, orderid (Google's), ownorderid (ours), status. */
    private synchronized Answer googlePayNotify(JSONObject me, Map<String, String> p) {
        String token = p.get("purchasetoken");
        if (token == null || token.isEmpty()) {
            return Answer.error(1001, "purchase token is missing");
        }
        JSONObject order = orders.get(p.getOrDefault("ownorderid", ""));
        if (order == null || !me.getString("id").equals(order.getString("uid"))) {
            return Answer.error(1002, "order does not exist");
        }
        if (!order.getString("product_id").equals(p.get("productid"))) {
            return Answer.error(1003, "purchase is not for this order's product");
        }
        if (!"pending".equals(order.getString("status"))) {
            return Answer.error(1004, "order is already settled");
        }
        // Verification needs Google Play's record of this purchase token, which this stand-in
        // cannot reach: the purchase is unverified, so nothing is credited.
        // Each report of a purchase for the order is kept (how often, and the last token).
        order.put("reports", order.getIntValue("reports") + 1);
        order.put("purchase_token", token);
        return Answer.error(1005, "purchase could not be verified");
    }

    private Answer globalVip(JSONObject me) {
        JSONObject way = new JSONObject(true);
        way.put("name", "Google Play");
        way.put("list", new JSONArray(new java.util.ArrayList<>(vipPlans.values())));
        JSONObject info = new JSONObject(true);
        info.put("isvip", me.getIntValue("vip_type") > 0 ? 1 : 0);
        info.put("endtime", me.getLongValue("vip_endtime"));
        info.put("paylist", new JSONArray(List.of(way)));
        return Answer.ok("", info);
    }

    /** Params: vipid, money, is_subscription. */
    private synchronized Answer vipOrder(JSONObject me, Map<String, String> p) {
        JSONObject plan = vipPlans.get(p.getOrDefault("vipid", ""));
        if (plan == null) {
            return Answer.error(1001, "VIP plan does not exist");
        }
        if (!plan.getString("coinMoney").equals(p.get("money"))) {
            return Answer.error(1002, "the price has changed, please try again");
        }
        String orderId = "VO" + System.currentTimeMillis() + "_" + (nextOrder++);
        JSONObject order = new JSONObject(true);
        order.put("uid", me.getString("id"));
        order.put("item_id", plan.getString("id"));
        order.put("product_id", plan.getString("googleProductId"));
        order.put("vip_days", plan.getIntValue("days"));
        order.put("status", "pending");
        orders.put(orderId, order);
        JSONObject info = new JSONObject(true);
        info.put("orderid", orderId);
        return Answer.ok("", info);
    }

    /** Params: purchasetoken, tradeid (our order), orderid (Google's), purchasedata, productid. */
    private synchronized Answer googleVipNotify(JSONObject me, Map<String, String> p) {
        String token = p.get("purchasetoken");
        if (token == null || token.isEmpty()) {
            return Answer.error(1001, "purchase token is missing");
        }
        JSONObject order = orders.get(p.getOrDefault("tradeid", ""));
        if (order == null || !me.getString("id").equals(order.getString("uid")) || !order.containsKey("vip_days")) {
            return Answer.error(1002, "order does not exist");
        }
        if (!order.getString("product_id").equals(p.get("productid"))) {
            return Answer.error(1003, "purchase is not for this order's plan");
        }
        if (!"pending".equals(order.getString("status"))) {
            return Answer.error(1004, "order is already settled");
        }
        // As for coins: without Google Play's record of the token the purchase is unverified.
        return Answer.error(1005, "purchase could not be verified");
    }
}
