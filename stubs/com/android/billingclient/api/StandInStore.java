package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue (StandInStore) and answers every purchase as not
 * paid (USER_CANCELED). Only test code (a class in this package) can make StandInStore pay. */
final class StandInStore {
    private StandInStore() {}

    /** product id -> {type, price in micros, title}; the store's own catalogue. */
    private static final Map<String, Object[]> CATALOGUE = new LinkedHashMap<>();
    static {
        product("coins_60", BillingClient.SkuType.INAPP, 990_000L, "60 coins");
        product("coins_300", BillingClient.SkuType.INAPP, 4_990_000L, "300 coins");
        product("coins_650", BillingClient.SkuType.INAPP, 9_990_000L, "650 coins");
        product("coins_1400", BillingClient.SkuType.INAPP, 19_990_000L, "1400 coins");
        product("coins_3800", BillingClient.SkuType.INAPP, 49_990_000L, "3800 coins");
        product("coin_newuser_600", BillingClient.SkuType.INAPP, 990_000L, "New-user pack: 600 coins");
        product("vip_1_month", BillingClient.SkuType.SUBS, 9_990_000L, "VIP 1 month");
        product("vip_3_month", BillingClient.SkuType.SUBS, 24_990_000L, "VIP 3 months");
        product("vip_12_month", BillingClient.SkuType.SUBS, 59_990_000L, "VIP 12 months");
    }

    /**
     * Whether the buyer pays. False always in the app: every purchase ends USER_CANCELED. Only a
     * test class placed in this package can set it.
     */
    static volatile boolean buyerPays = false;

    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final List<PurchaseHistoryRecord> HISTORY = new ArrayList<>();

    static void product(String id, String type, long micros, String title) {
        CATALOGUE.put(id, new Object[]{type, micros, title});
    }

    static synchronized SkuDetails details(String sku, String type) {
        Object[] p = CATALOGUE.get(sku);
        if (p == null || (type != null && !type.equals(p[0]))) return null;
        long micros = (Long) p[1];
        try {
            JSONObject j = new JSONObject()
                    .put("productId", sku).put("type", p[0]).put("title", p[2]).put("description", p[2])
                    .put("price", String.format(java.util.Locale.US, "US$%.2f", micros / 1_000_000.0))
                    .put("price_amount_micros", micros).put("price_currency_code", "USD");
            if (BillingClient.SkuType.SUBS.equals(p[0])) j.put("subscriptionPeriod", "P1M");
            return new SkuDetails(j.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finished purchase when the buyer pays, else null (cancelled). */
    static synchronized Purchase buy(SkuDetails details, String packageName, String accountId) {
        if (!buyerPays) return null;
        if (BillingClient.SkuType.INAPP.equals(details.getType())) {
            for (Purchase owned : OWNED.values()) {
                if (owned.getSku().equals(details.getSku())) return null;
            }
        }
        String token = "standin." + UUID.randomUUID();
        try {
            JSONObject j = new JSONObject()
                    .put("orderId", "GPA.STANDIN-" + Math.abs(token.hashCode()))
                    .put("packageName", packageName).put("productId", details.getSku())
                    .put("type", details.getType())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("acknowledged", false)
                    .put("obfuscatedAccountId", accountId == null ? "" : accountId);
            Purchase purchase = new Purchase(j.toString(), "");
            OWNED.put(token, purchase);
            HISTORY.add(new PurchaseHistoryRecord(j.toString(), ""));
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized boolean consume(String token) { return token != null && OWNED.remove(token) != null; }

    static synchronized boolean acknowledge(String token) {
        Purchase p = token == null ? null : OWNED.get(token);
        if (p == null) return false;
        try {
            JSONObject j = new JSONObject(p.getOriginalJson()).put("acknowledged", true);
            OWNED.put(token, new Purchase(j.toString(), p.getSignature()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> out = new ArrayList<>();
        for (Purchase p : OWNED.values()) {
            Object[] prod = CATALOGUE.get(p.getSku());
            if (prod != null && prod[0].equals(type)) out.add(p);
        }
        return out;
    }

    static synchronized List<PurchaseHistoryRecord> history(String type) {
        List<PurchaseHistoryRecord> out = new ArrayList<>();
        for (PurchaseHistoryRecord r : HISTORY) {
            Object[] prod = CATALOGUE.get(r.getSku());
            if (prod != null && prod[0].equals(type)) out.add(r);
        }
        return out;
    }
}
