// Stand-in for the app's HTTP backend (the real one can't be had here): bookings of hosts.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Bookings (appointments): a user books a host (Subscribe.Set, touid) to be called when the host is
 * free. Subscribe.GetTome lists the bookings a host received, Subscribe.GetMeto those the user made,
 * newest first, 20 a page (p), one row per info element. Live.ToAppointment (subscribeid, sign): the
 * host calls the user of one of their bookings back; it opens a call as Live.AnchorLaunch does.
 */
final class AppointmentServices {
    /** The text the app appends to the signed query of Live.ToAppointment. */
    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";

    /** All bookings, oldest first: {id, uid (who booked), touid (the host), addtime, called}. */
    private final List<JSONObject> bookings = new ArrayList<>();
    private final Store store;
    private final Map<String, Handler> services;
    private int nextId = 1;

    private AppointmentServices(Store store, Map<String, Handler> services) {
        this.store = store;
        this.services = services;
    }

    static AppointmentServices register(Map<String, Handler> services, Store store) {
        AppointmentServices s = new AppointmentServices(store, services);
        services.put("Subscribe.Set", p -> s.withUser(p, user -> s.book(user, p.get("touid"))));
        services.put("Subscribe.GetTome", p -> s.withUser(p, user -> s.list(user, p, true)));
        services.put("Subscribe.GetMeto", p -> s.withUser(p, user -> s.list(user, p, false)));
        services.put("Live.ToAppointment", p -> s.withUser(p, user -> s.callBack(user, p)));
        return s;
    }

    private Answer book(JSONObject me, String hostUid) {
        JSONObject host = store.user(hostUid);
        if (host == null || host.getIntValue("sex") != 2) {
            return Answer.error(1001, "the host is not available");
        }
        if (hostUid.equals(me.getString("id"))) {
            return Answer.error(1002, "you cannot book yourself");
        }
        JSONObject booking = new JSONObject(true);
        booking.put("id", String.valueOf(nextId++));
        booking.put("uid", me.getString("id"));
        booking.put("touid", hostUid);
        booking.put("addtime", System.currentTimeMillis());
        booking.put("called", 0);
        bookings.add(booking);
        JSONObject info = new JSONObject(true);
        info.put("subscribeid", booking.getString("id"));
        return Answer.ok("Booked", info);
    }

    /** toMe: the bookings made to me (a host), each with the user who booked; else the hosts I booked. */
    private Answer list(JSONObject me, Map<String, String> p, boolean toMe) {
        String myId = me.getString("id");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JSONObject b = bookings.get(i);
            if (myId.equals(b.getString(toMe ? "touid" : "uid"))) {
                mine.add(b);
            }
        }
        int page = Math.max(1, number(p.get("p"), 1));
        JSONArray info = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(mine.size(), page * 20); i++) {
            JSONObject b = mine.get(i);
            JSONObject other = store.user(b.getString(toMe ? "uid" : "touid"));
            if (other == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("uid", other.getString("id"));
            row.put("avatar", other.getString("avatar"));
            row.put("user_nicename", other.getString("user_nicename"));
            row.put("sex", other.getIntValue("sex"));
            row.put("birthday", other.getString("birthday"));
            row.put("onLineStatus", other.getIntValue("online") == 3 ? 3 : 0);
            row.put("datetime", java.time.Instant.ofEpochMilli(b.getLongValue("addtime"))
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDateTime()
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            if (toMe) {
                row.put("coin", other.getString("coin") == null ? "0" : other.getString("coin"));
                row.put("subscribeid", b.getString("id"));
            }
            info.add(row);
        }
        return Answer.list("", info);
    }

    /** The host calls back the user of booking subscribeid; the sign covers subscribeid, token and uid. */
    private Answer callBack(JSONObject host, Map<String, String> p) {
        String id = p.getOrDefault("subscribeid", "");
        String expected = md5("subscribeid=" + id + "&token=" + p.get("token") + "&uid=" + p.get("uid") + "&" + SIGN_SECRET);
        if (!expected.equals(p.get("sign"))) {
            return Answer.error(1003, "sign error");
        }
        JSONObject booking = null;
        for (JSONObject b : bookings) {
            if (id.equals(b.getString("id")) && host.getString("id").equals(b.getString("touid"))) {
                booking = b;
            }
        }
        if (booking == null) {
            return Answer.error(1004, "booking not found");
        }
        Map<String, String> launch = new HashMap<>(p);
        launch.put("touid", booking.getString("uid"));
        Answer answer = services.get("Live.AnchorLaunch").handle(launch);
        booking.put("called", 1);
        return answer;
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

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
