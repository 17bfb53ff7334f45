// Stand-in for the app's HTTP backend (the real one can't be had here): app-level services (update check).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Cash.getProfit / Cash.setCash: a host's withdrawable balance and withdrawals to a stored
 * account. Home.CheckUpdateV2: compares the version the app sends with the released version in the
 * config ("versionName"); older than "forceBelowVersion" (when set) is a forced update.
 */
final class AppServices {
    private final Store store;

    private AppServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        AppServices s = new AppServices(store);
        services.put("Home.CheckUpdateV2", p -> s.checkUpdate(p));
        services.put("Cash.getProfit", p -> s.withUser(p, s::profit));
        services.put("Cash.setCash", p -> s.withUser(p, user -> s.cash(user, p, services)));
    }

    private Answer withUser(Map<String, String> p, java.util.function.Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    /** Votes a user can withdraw: the coins received (gifts, calls) still held. */
    private static long balance(JSONObject user) {
        try {
            return (long) Double.parseDouble(user.getString("coin"));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Votes per unit of money (config "cashRate", 100 when unset). */
    private int cashRate() {
        int rate = store.config.getIntValue("cashRate");
        return rate > 0 ? rate : 100;
    }

    private Answer profit(JSONObject user) {
        long votes = balance(user);
        long cashed = user.getLongValue("cashed");
        JSONObject info = new JSONObject(true);
        info.put("votes", String.valueOf(votes));
        info.put("votestotal", String.valueOf(votes + cashed));
        info.put("cash_rate", cashRate());
        info.put("tips", "At least " + cashRate() + " " + store.config.getString("votesName") + " per withdrawal.");
        return Answer.ok("", info);
    }

    private Answer cash(JSONObject user, Map<String, String> p, Map<String, Handler> services) {
        long votes;
        try {
            votes = Long.parseLong(p.getOrDefault("cashvote", "").trim());
        } catch (NumberFormatException e) {
            return Answer.error(1001, "Enter the amount to withdraw");
        }
        if (votes < cashRate()) {
            return Answer.error(1002, "At least " + cashRate() + " " + store.config.getString("votesName") + " per withdrawal");
        }
        if (votes > balance(user)) {
            return Answer.error(1003, "Not enough " + store.config.getString("votesName"));
        }
        String accountId = p.get("accountid");
        boolean known = false;
        Handler accounts = services.get("Cash.GetUserAccountList");
        if (accounts != null && accountId != null) {
            for (Object o : accounts.handle(p).info) {
                if (o instanceof JSONObject && accountId.equals(((JSONObject) o).getString("id"))) {
                    known = true;
                }
            }
        }
        if (!known) {
            return Answer.error(1004, "Choose a withdrawal account");
        }
        user.put("coin", String.valueOf(balance(user) - votes));
        user.put("cashed", user.getLongValue("cashed") + votes);
        com.alibaba.fastjson.JSONArray records = user.getJSONArray("cash_records");
        if (records == null) {
            records = new com.alibaba.fastjson.JSONArray();
            user.put("cash_records", records);
        }
        JSONObject record = new JSONObject(true);
        record.put("votes", votes);
        record.put("money", votes / cashRate());
        record.put("accountid", accountId);
        record.put("addtime", System.currentTimeMillis() / 1000);
        records.add(record);
        return Answer.ok("Withdrawal submitted: " + votes + " " + store.config.getString("votesName"));
    }

    private Answer checkUpdate(Map<String, String> p) {
        String version = p.get("version");
        String latest = store.config.getString("versionName");
        String forceBelow = store.config.getString("forceBelowVersion");
        int upgrade = 0;
        if (version != null && !version.isEmpty() && latest != null) {
            if (forceBelow != null && compare(version, forceBelow) < 0) {
                upgrade = 2;
            } else if (compare(version, latest) < 0) {
                upgrade = 1;
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("upgrade", upgrade);
        info.put("version", latest);
        info.put("content", upgrade == 0 ? "" : "Version " + latest + " is available.");
        info.put("upgrade_url", store.config.getOrDefault("upgradeUrl", ""));
        return Answer.object("", info);
    }

    /** Compares dotted version names number by number ("1.2.10" > "1.2.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? number(x[i]) : 0;
            int v = i < y.length ? number(y[i]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
