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
 * Charge.CreateOrder: a pending order for one pay item (its Google Play product id is the rule's).
 * Charge.GooglePayNotify: the app reports a Google Play purchase for an order. Coins are credited
 * only for a purchase the backend has verified with Google Play; this stand-in has no access to
 * Google Play's purchase records, so every purchase stays unverified and is refused, and the order
 * stays pending. Vip.GooglePayNotify (a VIP subscription purchase) is refused the same way.
 * Unknown orders, other users' orders, a product that is not the order's, and orders
 * already settled are refused first.
 */
final class CoinServices {
    static final String GOOGLE_PLAY_PAYMENT_ID = "1";

    /** pay item id -> {rule (coin, id, icon, product_id), item}. */
    private final Map<Integer, JSONObject[]> items = new LinkedHashMap<>();
    /** server order id -> {uid, item_id, product_id, coin, status ("pending")}. */
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Store store;
    private int nextOrder = 1;

    private CoinServices(Store store) {
        this.store = store;
        product(1, "coins_60", 60, 0, 0.99, "", "");
        product(2, "coins_300", 300, 30, 4.99, "Hot", "+10%");
        product(3, "coins_650", 650, 100, 9.99, "", "+15%");
        product(4, "coins_1400", 1400, 300, 19.99, "", "+20%");
        product(5, "coins_3800", 3800, 1000, 49.99, "Best value", "+25%");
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

    static void register(Map<String, Handler> services, Store store) {
        CoinServices s = new CoinServices(store);
        services.put("Charge.GetCoinSkuList", p -> s.withUser(p, s::skuList));
        services.put("Charge.CreateOrder", p -> s.withUser(p, user -> s.createOrder(user, p.get("itemid"), p.get("paymentid"))));
        services.put("Charge.GooglePayNotify", p -> s.withUser(p, user -> s.googlePayNotify(user, p)));
        services.put("Vip.GooglePayNotify", p -> s.withUser(p, user -> s.googleVipNotify(p)));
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
            JSONObject rule = new JSONObject(true);
            rule.putAll(ri[0]);
            rule.put("current", ri[1]);
            rule.put("items", new JSONArray(List.of(ri[1])));
            rules.add(rule);
        }
        JSONObject info = new JSONObject(true);
        info.put("coin", coins(me));
        info.put("timer_left_seconds", 0);
        info.put("rules", rules);
        return Answer.object("", info);
    }

    private Answer createOrder(JSONObject me, String itemId, String paymentId) {
        JSONObject[] ri;
        try {
            ri = items.get(Integer.parseInt(itemId == null ? "" : itemId.trim()));
        } catch (NumberFormatException e) {
            ri = null;
        }
        if (ri == null) {
            return Answer.error(1001, "product does not exist");
        }
        if (!GOOGLE_PLAY_PAYMENT_ID.equals(paymentId)) {
            return Answer.error(1002, "payment method is not available");
        }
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
        info.put("is_h5", false);
        info.put("payment_link", "");
        info.put("product_id", ri[0].getString("product_id"));
        return Answer.object("", info);
    }

    /** Params: packagename, productid, purchasetoken, orderid (Google's), ownorderid (ours), status. */
    private Answer googlePayNotify(JSONObject me, Map<String, String> p) {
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
        return Answer.error(1005, "purchase could not be verified");
    }

    /** Params: purchasetoken, tradeid, orderid, purchasedata, productid. */
    private Answer googleVipNotify(Map<String, String> p) {
        String token = p.get("purchasetoken");
        if (token == null || token.isEmpty()) {
            return Answer.error(1001, "purchase token is missing");
        }
        // As for coins: without Google Play's record of the token the purchase is unverified.
        return Answer.error(1005, "purchase could not be verified");
    }
}
