// Stand-in for the app's HTTP backend (the real one can't be had here): the services the main screen calls.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * User.GetGiftbagInfo (is the new-user coin package offered), User.GetRegisterGift /
 * User.ReceiveRegisterGift (the sign-up gift: free VIP days that a user who signed up and is no VIP
 * may claim once), User.SetLocation (where the user is),
 * Tweet.GetMessageNum (unread story notifications, the Moments badge; like_num: the unread likes) and
 * User.GetForegroundNotification (the "hosts online" notification shown while the app runs).
 */
final class MainServices {
    /** The VIP days of the sign-up gift. */
    static final int REGISTER_GIFT_VIP_DAYS = 3;
    /** How long the foreground notification stays before it is withdrawn, in ms. */
    static final long FOREGROUND_NOTIFICATION_MS = 30 * 60 * 1000L;

    private final Store store;

    private MainServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        MainServices s = new MainServices(store);
        services.put("User.GetGiftbagInfo", p -> s.withUser(p, s::giftBagInfo));
        services.put("User.GetRegisterGift", p -> s.withUser(p, s::registerGift));
        services.put("User.ReceiveRegisterGift", p -> s.withUser(p, s::receiveRegisterGift));
        services.put("User.SetLocation", p -> s.withUser(p, user -> s.setLocation(user, p)));
        services.put("Tweet.GetMessageNum", p -> s.withUser(p, s::messageNum));
        services.put("User.GetForegroundNotification", p -> s.withUser(p, s::foregroundNotification));
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    /** The package is for users (sex 1) who have never bought coins and are not VIP. */
    private Answer giftBagInfo(JSONObject user) {
        boolean isUser = user.getIntValue("sex") == 1;
        boolean paid = user.getIntValue("vip_type") > 0 || user.getBooleanValue("has_recharged");
        JSONObject info = new JSONObject(true);
        info.put("is_show_new_user_giftbag", isUser && !paid ? 1 : 0);
        return Answer.ok("", info);
    }

    /** register_gift on the user: 1 after sign-up (not claimed yet), 2 once claimed. */
    private static boolean mayClaimRegisterGift(JSONObject user) {
        return user.getIntValue("register_gift") == 1 && user.getIntValue("vip_type") == 0;
    }

    private Answer registerGift(JSONObject user) {
        JSONObject gift = new JSONObject(true);
        gift.put("receive_access", mayClaimRegisterGift(user));
        gift.put("vip_days", REGISTER_GIFT_VIP_DAYS);
        JSONObject info = new JSONObject(true);
        info.put("register_gift", gift);
        return Answer.object("", info);
    }

    private Answer receiveRegisterGift(JSONObject user) {
        if (!mayClaimRegisterGift(user)) {
            return Answer.error(1001, "The gift is not available");
        }
        user.put("register_gift", 2);
        user.put("vip_type", 1);
        user.put("vip_endtime", System.currentTimeMillis() / 1000 + REGISTER_GIFT_VIP_DAYS * 86400L);
        JSONObject info = new JSONObject(true);
        info.put("vip_type", 1);
        info.put("vip_endtime", user.getLongValue("vip_endtime"));
        return Answer.object("VIP claimed", info);
    }

    private Answer setLocation(JSONObject user, Map<String, String> p) {
        String lat = p.get("lat");
        String lng = p.get("lng");
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lng);
            if (la < -90 || la > 90 || lo < -180 || lo > 180) {
                return Answer.error(1001, "invalid location");
            }
        } catch (RuntimeException e) {
            return Answer.error(1001, "invalid location");
        }
        user.put("lat", lat);
        user.put("lng", lng);
        user.put("country", p.getOrDefault("country", ""));
        user.put("country_code", p.getOrDefault("country_code", ""));
        user.put("city", p.getOrDefault("city", ""));
        return Answer.ok("ok");
    }

    /** The number of unread entries in the user's story notifications ("feed_messages"), and of the likes among them. */
    private Answer messageNum(JSONObject user) {
        int num = 0;
        int likeNum = 0;
        JSONArray messages = user.getJSONArray("feed_messages");
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (m != null && !m.getBooleanValue("read")) {
                    num++;
                    if ("like".equals(m.getString("type"))) {
                        likeNum++;
                    }
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("num", num);
        info.put("like_num", likeNum);
        return Answer.object("", info);
    }

    /** Tells a user how many approved hosts there are (a host is told how many users). */
    private Answer foregroundNotification(JSONObject user) {
        boolean host = user.getIntValue("sex") == 2;
        int others = 0;
        for (JSONObject u : store.users()) {
            if (u == user) {
                continue;
            }
            boolean otherIsHost = u.getIntValue("sex") == 2 && u.getIntValue("isauth") == 1;
            if (host ? u.getIntValue("sex") == 1 : otherIsHost) {
                others++;
            }
        }
        JSONObject info = new JSONObject(true);
        if (others == 0) {
            // Nobody to tell about: a negative duration withdraws any notification shown before.
            info.put("foreground_notification_title", "");
            info.put("foreground_notification_desc", "");
            info.put("duration", -1);
        } else {
            info.put("foreground_notification_title", host ? "Users are waiting" : "Hosts are online");
            info.put("foreground_notification_desc", others + (host ? " users" : " hosts") + " you can call now");
            info.put("duration", FOREGROUND_NOTIFICATION_MS);
        }
        return Answer.object("", info);
    }
}
