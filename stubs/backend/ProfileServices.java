// Stand-in for the app's HTTP backend (the real one can't be had here): the profile-editing services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * User.GetUserEditBase, User.SetAuthInfo, User.UpdateUserInfo, Wall.SetEditWall and Wall.DelEditWall:
 * the signed-in user's editable profile, kept on the stored user record, and its completion in percent.
 */
final class ProfileServices {
    /** The choice lists, each a list of {id, name}, by the key the app reads them under. */
    static final JSONObject OPTIONS = new JSONObject(true);
    /** The most wall photos besides the cover. */
    static final int WALL_MAX = 5;
    /** The profile fields counted for the completion percentage. */
    static final String[] COUNTED = {"wall_thumb", "wall_photos", "voice_introduction", "intr", "height",
            "relationship_kind", "body_type", "sex_way", "smoking_situation", "drinking_situation", "occupation",
            "education", "religion", "marriage_situation", "language", "character", "hobby", "social_info"};

    static {
        options("relationships", "Friendship", "Dating", "Long-term relationship", "Marriage");
        options("bodytypes", "Slim", "Average", "Athletic", "Curvy", "Plus size");
        options("languages", "English", "Spanish", "Portuguese", "Hindi", "Indonesian", "Filipino", "Arabic");
        options("sexways", "Straight", "Gay", "Lesbian", "Bisexual");
        options("smokings", "Never", "Sometimes", "Often", "Trying to quit");
        options("drinkings", "Never", "Socially", "Often", "Trying to quit");
        options("occupations", "Student", "Engineer", "Designer", "Teacher", "Doctor", "Business", "Other");
        options("educations", "High school", "College", "Bachelor", "Master", "Doctorate");
        options("religions", "None", "Christian", "Muslim", "Hindu", "Buddhist", "Other");
        options("marriages", "Single", "Divorced", "Widowed", "Separated");
        options("characters", "Funny", "Kind", "Romantic", "Honest", "Shy", "Outgoing", "Calm");
        options("malehobbys", "Football", "Gaming", "Fitness", "Cars", "Music", "Travel");
        options("femalehobbys", "Dancing", "Shopping", "Cooking", "Music", "Travel", "Yoga");
    }

    private static void options(String key, String... names) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            list.add(item(String.valueOf(i + 1), names[i]));
        }
        OPTIONS.put(key, list);
    }

    private static JSONObject item(String id, String name) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", name);
        return o;
    }

    private final Store store;
    private int nextWallId = 1;

    private final Map<String, Handler> services;

    private ProfileServices(Store store, Map<String, Handler> services) {
        this.store = store;
        this.services = services;
    }

    static void register(Map<String, Handler> services, Store store) {
        ProfileServices s = new ProfileServices(store, services);
        services.put("User.GetUserEditBase", p -> s.withUser(p, s::editBase));
        services.put("User.SetAuthInfo", p -> s.withUser(p, user -> s.setAuthInfo(user, p)));
        services.put("User.UpdateUserInfo", p -> s.withUser(p, user -> s.updateUserInfo(user, p)));
        services.put("Wall.SetEditWall", p -> s.withUser(p, user -> s.setWall(user, p)));
        services.put("Wall.DelEditWall", p -> s.withUser(p, user -> s.deleteWall(user, p.get("wallid"))));
        services.put("User.SetBlack", p -> s.withUser(p, user -> s.setBlack(user, p.get("touid"))));
        services.put("User.GetBlackList", p -> s.withUser(p, s::blackList));
        services.put("User.SetImOnline", p -> s.withUser(p, user -> {
            user.put("im_online", "1".equals(p.get("isoffline")) ? 0 : 1);
            return Answer.ok("");
        }));
        // Anyone's gift cabinet is public: the app asks with liveuid only.
        services.put("User.GetGiftCab", s::giftCabinet);
        services.put("User.GetProfitInfo", p -> s.withUser(p, user -> s.profitInfo(user, p)));
        services.put("Label.GetEvaluateCount", p -> s.withUser(p, user -> s.ratingCounts(p)));
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        user.putIfAbsent("active_since", System.currentTimeMillis());
        return then.apply(user);
    }

    // ---- reading ----

    private Answer editBase(JSONObject user) {
        JSONObject bean = new JSONObject(true);
        bean.put("id", user.getString("id"));
        bean.put("user_nickname", user.getString("user_nicename"));
        JSONObject country = new JSONObject(true);
        country.put("country_name", user.getOrDefault("country", ""));
        bean.put("country_info", country);
        bean.put("sex", user.getIntValue("sex"));
        bean.put("birthday", "0".equals(user.getString("birthday")) ? "" : user.getString("birthday"));
        JSONObject wall = new JSONObject(true);
        wall.put("thumb", user.getOrDefault("wall_thumb", ""));
        wall.put("photos", photos(user));
        bean.put("wall", wall);
        for (String[] single : new String[][]{{"relationship_kind", "relationships"}, {"body_type", "bodytypes"},
                {"sex_way", "sexways"}, {"drinking_situation", "drinkings"}, {"smoking_situation", "smokings"},
                {"occupation", "occupations"}, {"education", "educations"}, {"religion", "religions"},
                {"marriage_situation", "marriages"}}) {
            String id = user.getString(single[0]);
            bean.put(single[0], id == null ? null : find(single[1], id));
        }
        bean.put("voice_introduction", user.getOrDefault("voice_introduction", ""));
        bean.put("voice_length", user.getIntValue("voice_length"));
        bean.put("intr", user.getOrDefault("intr", ""));
        bean.put("height", user.containsKey("height") ? user.getInteger("height") : null);
        bean.put("language", chosen(user.getString("language"), "languages"));
        bean.put("character", chosen(user.getString("character"), "characters"));
        bean.put("hobby", chosen(user.getString("hobby"), hobbyList(user)));
        JSONObject social = new JSONObject(true);
        social.put("social_account", user.getOrDefault("social_account", ""));
        social.put("social_type", user.containsKey("social_account") ? user.getIntValue("social_type") : 0);
        social.put("whatsappurl", "");
        social.put("instgramurl", "");
        bean.put("social_info", social);
        bean.put("is_photo_auth", user.getIntValue("is_photo_auth"));
        bean.put("is_video_auth", user.containsKey("host_video") ? user.getIntValue("is_video_auth") : -1);
        bean.put("list", OPTIONS);
        bean.put("speed", speed(user));
        return Answer.ok("", bean);
    }

    private static JSONArray photos(JSONObject user) {
        JSONArray photos = user.getJSONArray("wall_photos");
        if (photos == null) {
            photos = new JSONArray();
            user.put("wall_photos", photos);
        }
        return photos;
    }

    private static String hobbyList(JSONObject user) {
        return user.getIntValue("sex") == 2 ? "femalehobbys" : "malehobbys";
    }

    private static JSONObject find(String list, String id) {
        for (Object o : OPTIONS.getJSONArray(list)) {
            JSONObject option = (JSONObject) o;
            if (option.getString("id").equals(id)) {
                return option;
            }
        }
        return null;
    }

    private static JSONArray chosen(String ids, String list) {
        JSONArray out = new JSONArray();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JSONObject option = find(list, id);
                if (option != null) {
                    out.add(option);
                }
            }
        }
        return out;
    }

    /** The share of the counted fields that are filled, in whole percent. */
    static int speed(JSONObject user) {
        int filled = 0;
        for (String key : COUNTED) {
            Object value = user.get(key);
            if (value instanceof JSONArray ? !((JSONArray) value).isEmpty()
                    : value != null && !String.valueOf(value).isEmpty()) {
                filled++;
            }
        }
        return Math.round(filled * 100f / COUNTED.length);
    }

    private static Answer withSpeed(JSONObject user, String msg) {
        JSONObject info = new JSONObject(true);
        info.put("speed", String.valueOf(speed(user)));
        return Answer.ok(msg, info);
    }

    // ---- writing ----

    private Answer setAuthInfo(JSONObject user, Map<String, String> p) {
        String value = p.getOrDefault("value", "");
        int type;
        try {
            type = Integer.parseInt(p.getOrDefault("type", ""));
        } catch (NumberFormatException e) {
            return Answer.error(1021, "unknown field");
        }
        switch (type) {
            case 1: return single(user, "relationship_kind", "relationships", value);
            case 5: return single(user, "body_type", "bodytypes", value);
            case 7: return single(user, "sex_way", "sexways", value);
            case 8: return single(user, "smoking_situation", "smokings", value);
            case 9: return single(user, "drinking_situation", "drinkings", value);
            case 10: return single(user, "occupation", "occupations", value);
            case 11: return single(user, "education", "educations", value);
            case 12: return single(user, "religion", "religions", value);
            case 13: return single(user, "marriage_situation", "marriages", value);
            case 6: return multiple(user, "language", "languages", value);
            case 14: return multiple(user, "character", "characters", value);
            case 15: return multiple(user, "hobby", hobbyList(user), value);
            case 2: {
                // "<voice url>&<seconds>"
                int amp = value.lastIndexOf('&');
                int seconds;
                try {
                    seconds = amp < 0 ? 0 : Integer.parseInt(value.substring(amp + 1));
                } catch (NumberFormatException e) {
                    seconds = 0;
                }
                String url = amp < 0 ? value : value.substring(0, amp);
                if (url.isEmpty() || seconds <= 0 || seconds > 60) {
                    return Answer.error(1022, "the voice must be 1 to 60 seconds long");
                }
                user.put("voice_introduction", url);
                user.put("voice_length", seconds);
                return withSpeed(user, "");
            }
            case 3: {
                String text = value.trim();
                if (text.length() > 500) {
                    return Answer.error(1023, "the introduction is too long");
                }
                user.put("intr", text);
                return withSpeed(user, "");
            }
            case 4: {
                int height;
                try {
                    height = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    return Answer.error(1024, "invalid height");
                }
                if (height < 90 || height > 220) {
                    return Answer.error(1024, "invalid height");
                }
                user.put("height", height);
                return withSpeed(user, "");
            }
            case 16: {
                // "<account>&<social type>"
                int amp = value.lastIndexOf('&');
                String account = (amp < 0 ? value : value.substring(0, amp)).trim();
                if (account.isEmpty()) {
                    user.remove("social_account");
                    user.remove("social_info");
                } else {
                    user.put("social_account", account);
                    user.put("social_type", amp < 0 ? 1 : parseInt(value.substring(amp + 1), 1));
                    user.put("social_info", account);
                }
                return withSpeed(user, "");
            }
            default:
                return Answer.error(1021, "unknown field");
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Answer single(JSONObject user, String key, String list, String id) {
        if (find(list, id.trim()) == null) {
            return Answer.error(1025, "invalid option");
        }
        user.put(key, id.trim());
        return withSpeed(user, "");
    }

    /** ids is a comma list (a trailing comma is allowed); at most five, each from the list. */
    private static Answer multiple(JSONObject user, String key, String list, String ids) {
        List<String> kept = new ArrayList<>();
        for (String id : ids.split(",")) {
            String t = id.trim();
            if (t.isEmpty() || kept.contains(t)) {
                continue;
            }
            if (find(list, t) == null) {
                return Answer.error(1025, "invalid option");
            }
            kept.add(t);
        }
        if (kept.size() > 5) {
            return Answer.error(1026, "choose at most 5");
        }
        user.put(key, String.join(",", kept));
        return withSpeed(user, "");
    }

    private Answer updateUserInfo(JSONObject user, Map<String, String> p) {
        String value = p.getOrDefault("value", "").trim();
        String type = p.getOrDefault("type", "");
        if ("1".equals(type)) {
            if (value.isEmpty() || value.length() > 20) {
                return Answer.error(1027, "the nickname must be 1 to 20 characters");
            }
            user.put("user_nicename", value);
        } else if ("2".equals(type)) {
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(value);
            } catch (DateTimeParseException e) {
                return Answer.error(1028, "invalid birthday");
            }
            if (birthday.isAfter(LocalDate.now()) || birthday.getYear() < 1900) {
                return Answer.error(1028, "invalid birthday");
            }
            user.put("birthday", value);
            user.put("age", Period.between(birthday, LocalDate.now()).getYears());
        } else {
            return Answer.error(1021, "unknown field");
        }
        JSONObject info = new JSONObject(true);
        info.put("user_nicename", user.getString("user_nicename"));
        info.put("birthday", user.getString("birthday"));
        info.put("age", user.getIntValue("age"));
        return Answer.ok("", info);
    }

    private Answer setWall(JSONObject user, Map<String, String> p) {
        String thumb = p.getOrDefault("thumb", "").trim();
        if (thumb.isEmpty()) {
            return Answer.error(1029, "no photo");
        }
        JSONObject info = new JSONObject(true);
        if ("1".equals(p.get("iscover"))) {
            user.put("wall_thumb", thumb);
            info.put("id", "0");
        } else {
            JSONArray photos = photos(user);
            if (photos.size() >= WALL_MAX) {
                return Answer.error(1030, "the photo wall is full");
            }
            JSONObject photo = item(String.valueOf(nextWallId++), null);
            photo.remove("name");
            photo.put("thumb", thumb);
            photos.add(photo);
            info.put("id", photo.getString("id"));
        }
        info.put("speed", String.valueOf(speed(user)));
        return Answer.ok("", info);
    }

    private Answer deleteWall(JSONObject user, String wallId) {
        JSONArray photos = photos(user);
        for (int i = 0; i < photos.size(); i++) {
            if (photos.getJSONObject(i).getString("id").equals(wallId)) {
                photos.remove(i);
                return withSpeed(user, "");
            }
        }
        return Answer.error(1031, "no such photo");
    }

    // ---- block list ----

    /** The ids the user has blocked, kept on the user record as "black". */
    static JSONArray blocked(JSONObject user) {
        JSONArray black = user.getJSONArray("black");
        if (black == null) {
            black = new JSONArray();
            user.put("black", black);
        }
        return black;
    }

    static boolean isBlocking(JSONObject user, String toUid) {
        return user != null && blocked(user).contains(toUid);
    }

    private Answer setBlack(JSONObject user, String toUid) {
        if (store.user(toUid) == null || toUid.equals(user.getString("id"))) {
            return Answer.error(1032, "no such user");
        }
        JSONArray black = blocked(user);
        boolean nowBlocked = !black.remove(toUid);
        if (nowBlocked) {
            black.add(toUid);
        }
        JSONObject info = new JSONObject(true);
        info.put("isblack", nowBlocked ? 1 : 0);
        return Answer.ok(nowBlocked ? "Blocked" : "Unblocked", info);
    }

    private Answer blackList(JSONObject user) {
        JSONArray list = new JSONArray();
        for (Object id : blocked(user)) {
            JSONObject other = store.user((String) id);
            if (other != null) {
                JSONObject row = new JSONObject(true);
                row.put("id", other.getString("id"));
                row.put("user_nicename", other.getString("user_nicename"));
                row.put("avatar", other.getString("avatar"));
                row.put("sex", other.getIntValue("sex"));
                row.put("age", other.getIntValue("age"));
                list.add(row);
            }
        }
        return Answer.list("", list);
    }

    // ---- host income ----

    /** Counts the rating labels a host got, on the host's record as "ratings": label name -> count. */
    static void tallyRatings(JSONObject rated, int star, List<String> types) {
        if (rated == null) {
            return;
        }
        JSONObject ratings = rated.getJSONObject("ratings");
        if (ratings == null) {
            ratings = new JSONObject(true);
            rated.put("ratings", ratings);
        }
        for (String type : types) {
            for (String[] label : CallServices.LABELS[star - 1]) {
                if (label[1].equals(type)) {
                    ratings.put(label[2], ratings.getIntValue(label[2]) + 1);
                }
            }
        }
    }

    /** The gifts liveuid has received, one row per gift with how many: {nums, list:[{id,name,thumb,num}]}. */
    private Answer giftCabinet(Map<String, String> p) {
        String liveuid = p.get("liveuid");
        JSONObject live = store.user(liveuid);
        if (live == null) {
            return Answer.error(1032, "no such user");
        }
        java.util.Map<String, JSONObject> byGift = new java.util.LinkedHashMap<>();
        int total = 0;
        Handler received = services.get("Gift.GetReceived");
        if (received != null) {
            // Asked on liveuid's behalf: what liveuid has received.
            java.util.Map<String, String> q = new java.util.HashMap<>(p);
            q.put("uid", liveuid);
            q.put("token", live.getString("token"));
            q.put("touid", liveuid);
            Answer a = received.handle(q);
            if (a.code == 0) {
                for (Object o : a.info) {
                    JSONObject r = (JSONObject) o;
                    JSONObject row = byGift.computeIfAbsent(r.getString("giftid"), id -> {
                        JSONObject g = new JSONObject(true);
                        g.put("id", id);
                        g.put("name", r.getString("giftname"));
                        g.put("thumb", r.getString("gifticon"));
                        g.put("num", "0");
                        return g;
                    });
                    int n = r.getIntValue("num");
                    row.put("num", String.valueOf(Integer.parseInt(row.getString("num")) + n));
                    total += n;
                }
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("nums", String.valueOf(total));
        info.put("list", new JSONArray(new ArrayList<>(byGift.values())));
        return Answer.ok("", info);
    }

    /** Earnings (the same votestotal the withdrawal page shows) and time online since signing in. */
    private Answer profitInfo(JSONObject user, Map<String, String> p) {
        String votestotal = user.getString("coin");
        Handler profit = services.get("Cash.getProfit");
        if (profit != null) {
            Answer a = profit.handle(p);
            if (a.code == 0 && !a.info.isEmpty()) {
                votestotal = a.info.getJSONObject(0).getString("votestotal");
            }
        }
        long minutes = (System.currentTimeMillis() - user.getLongValue("active_since")) / 60000;
        JSONObject info = new JSONObject(true);
        info.put("votestotal", votestotal);
        info.put("online_time", (minutes / 60) + "h " + (minutes % 60) + "m");
        return Answer.ok("", info);
    }

    /** The rating labels liveuid got, most frequent first: [{id,name,color,count}]. */
    private Answer ratingCounts(Map<String, String> p) {
        JSONObject live = store.user(p.get("liveuid"));
        if (live == null) {
            return Answer.error(1032, "no such user");
        }
        JSONObject ratings = live.getJSONObject("ratings");
        List<Map.Entry<String, Object>> entries = new ArrayList<>(ratings == null ? new JSONObject().entrySet() : ratings.entrySet());
        entries.sort((a, b) -> Integer.compare((Integer) b.getValue(), (Integer) a.getValue()));
        JSONArray list = new JSONArray();
        int page = parseInt(p.getOrDefault("p", "1"), 1);
        if (page == 1) {
            for (Map.Entry<String, Object> e : entries) {
                JSONObject row = item(String.valueOf(list.size() + 1), e.getKey());
                row.put("color", "#FF6B8B");
                row.put("count", e.getValue());
                list.add(row);
            }
        }
        return Answer.list("", list);
    }

    // ---- private album (the media live in MatchServices, where Photo.BuyPhoto / Video.Charge unlock them) ----

    static final int ALBUM_PAGE = 20;

    /** The private-album services; registered once MatchServices exists. */
    static void registerAlbum(Map<String, Handler> services, Store store, MatchServices match) {
        ProfileServices s = new ProfileServices(store, services);
        services.put("Photo.GetMyPrivate", p -> s.withUser(p, user -> s.album(user, user.getString("id"), p, match)));
        services.put("Photo.GetHomePrivate", p -> s.withUser(p, user -> s.album(user, p.get("liveuid"), p, match)));
        services.put("Photo.DelPrivate", p -> s.withUser(p, user -> match.removeMedia(p.get("photoid"), "photo", user.getString("id"))
                ? Answer.ok("Deleted") : Answer.error(1033, "no such photo")));
        services.put("Video.DelPrivate", p -> s.withUser(p, user -> match.removeMedia(p.get("videoid"), "video", user.getString("id"))
                ? Answer.ok("Deleted") : Answer.error(1033, "no such video")));
        services.put("User.GetUserHome", p -> s.withUser(p, user -> s.userHome(user, p.get("touid"), match)));
        services.put("Im.GetUnhandledVisitors", p -> s.withUser(p, user -> s.visitors(user, match)));
        services.put("Message.UpdateHandleTime", p -> s.withUser(p, user -> {
            String key = p.getOrDefault("key", "");
            if (key.isEmpty()) {
                return Answer.error(1036, "no key");
            }
            JSONObject times = user.getJSONObject("handle_times");
            if (times == null) {
                times = new JSONObject(true);
                user.put("handle_times", times);
            }
            times.put(key, System.currentTimeMillis() / 1000);
            return Answer.ok("");
        }));
        services.put("Photo.SetPrivate", p -> s.withUser(p, user -> s.addToAlbum(user, "photo", p, match)));
        services.put("Video.SetPrivate", p -> s.withUser(p, user -> s.addToAlbum(user, "video", p, match)));
        // The choices the album editor offers: how long a buyer may look (4) and the prices (5, coins).
        services.put("Photo.GetTime", p -> s.withUser(p, user -> choices("time", "3s", "5s", "10s", "15s")));
        services.put("Video.GetTime", p -> s.withUser(p, user -> choices("time", "3s", "5s", "10s", "15s")));
        services.put("Photo.GetFee", p -> s.withUser(p, user -> choices("coin", "10", "20", "50", "100", "200")));
        services.put("Video.GetFee", p -> s.withUser(p, user -> choices("coin", "50", "100", "200", "500", "1000")));
    }

    /** {"list":[{id, key: value}...]} for the given values. */
    private static Answer choices(String key, String... values) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < values.length; i++) {
            JSONObject row = new JSONObject(true);
            row.put("id", String.valueOf(i + 1));
            row.put(key, values[i]);
            list.add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("list", list);
        return Answer.ok("", info);
    }

    /** One album row as the app reads it (PrivacyMediaBean / MainMeCommonDisplayInfoBean). */
    static JSONObject albumRow(JSONObject item, String viewerUid, MatchServices match) {
        boolean video = "video".equals(item.getString("kind"));
        JSONObject row = new JSONObject(true);
        row.put("id", item.getString("id"));
        row.put("uid", item.getString("owner"));
        row.put("type", video ? 2 : 1);
        row.put("thumb", item.getString(video ? "thumb" : "url"));
        row.put("href", video ? item.getString("url") : "");
        row.put("coin", String.valueOf(item.getIntValue("price")));
        row.put("duration", item.getIntValue("duration"));
        Integer canSee = match.canSee(viewerUid, item.getString("id"), item.getString("kind"));
        // 2 marks an item the viewer has already opened (burned); 1 one still to open.
        row.put("cansee", item.getJSONArray("burned") != null && item.getJSONArray("burned").contains(viewerUid) ? 2 : 1);
        row.put("unlocked", canSee == null ? 0 : canSee);
        return row;
    }

    private Answer album(JSONObject viewer, String ownerUid, Map<String, String> p, MatchServices match) {
        if (store.user(ownerUid) == null) {
            return Answer.error(1032, "no such user");
        }
        List<JSONObject> items = match.mediaOf(ownerUid);
        int page = Math.max(1, parseInt(p.getOrDefault("p", "1"), 1));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * ALBUM_PAGE; i < Math.min(items.size(), page * ALBUM_PAGE); i++) {
            list.add(albumRow(items.get(i), viewer.getString("id"), match));
        }
        return Answer.list("", list);
    }

    /** Params: url (photo, or the video), thumb (video cover), coin (price), time (visible seconds). */
    private Answer addToAlbum(JSONObject user, String kind, Map<String, String> p, MatchServices match) {
        String url = p.getOrDefault("url", "").trim();
        if (url.isEmpty()) {
            return Answer.error(1034, "upload the " + kind + " first");
        }
        int price = parseInt(p.getOrDefault("coin", "0"), -1);
        if (price < 0) {
            return Answer.error(1035, "invalid price");
        }
        JSONObject item = match.addMedia(kind, user.getString("id"), url, price);
        item.put("thumb", p.getOrDefault("thumb", url));
        item.put("duration", parseInt(p.getOrDefault("time", "0"), 0));
        return Answer.ok("", albumRow(item, user.getString("id"), match));
    }

    // ---- user home and visitors ----

    /** Someone's profile page as the viewer sees it; the visit is recorded with the owner (not one's own). */
    private Answer userHome(JSONObject viewer, String toUid, MatchServices match) {
        JSONObject owner = store.user(toUid);
        if (owner == null) {
            return Answer.error(1032, "no such user");
        }
        String viewerId = viewer.getString("id");
        if (!viewerId.equals(toUid)) {
            JSONArray visits = owner.getJSONArray("visitors");
            if (visits == null) {
                visits = new JSONArray();
                owner.put("visitors", visits);
            }
            visits.removeIf(v -> viewerId.equals(((JSONObject) v).getString("uid")));
            JSONObject visit = new JSONObject(true);
            visit.put("uid", viewerId);
            visit.put("time", System.currentTimeMillis() / 1000);
            visits.add(0, visit);
        }
        JSONObject info = new JSONObject(true);
        for (String key : new String[] {"id", "user_nicename", "avatar", "sex", "age", "birthday", "signature", "level",
                "vip_type", "country_name", "isauth", "intr", "height", "voice_introduction"}) {
            if (owner.containsKey(key)) {
                info.put(key, owner.get(key));
            }
        }
        info.put("user_nickname", owner.getString("user_nicename"));
        info.put("language", chosen(owner.getString("language"), "languages"));
        Answer cabinet = giftCabinet(java.util.Collections.singletonMap("liveuid", toUid));
        info.put("gift_list", cabinet.info.getJSONObject(0).getJSONArray("list"));
        info.put("length", owner.getIntValue("voice_length"));
        info.put("isattent", match.follows(viewerId, toUid) ? 1 : 0);
        info.put("fans", match.fans(toUid));
        info.put("isblack", isBlocking(viewer, toUid) ? 1 : 0);
        info.put("online", owner.getIntValue("im_online") == 0 && owner.containsKey("im_online") ? 0 : 1);
        info.put("video_value", String.valueOf(owner.getIntValue("video_value") > 0 ? owner.getIntValue("video_value") : 60));
        JSONArray photos = new JSONArray();
        if (owner.getString("wall_thumb") != null && !owner.getString("wall_thumb").isEmpty()) {
            JSONObject cover = item("0", null);
            cover.remove("name");
            cover.put("thumb", owner.getString("wall_thumb"));
            cover.put("type", 1);
            photos.add(cover);
        }
        for (Object o : photos(owner)) {
            JSONObject wall = new JSONObject(true);
            wall.putAll((JSONObject) o);
            wall.put("type", 1);
            photos.add(wall);
        }
        info.put("photos_list", photos);
        JSONArray album = new JSONArray();
        for (JSONObject media : match.mediaOf(toUid)) {
            album.add(albumRow(media, viewerId, match));
        }
        info.put("private_num", album.size());
        return Answer.ok("", info);
    }

    /** The users who looked at my profile, newest first: info[0] is [{userinfo, datetime, hasLike}]. */
    private Answer visitors(JSONObject me, MatchServices match) {
        JSONArray list = new JSONArray();
        JSONArray visits = me.getJSONArray("visitors");
        if (visits != null) {
            for (Object o : visits) {
                JSONObject visit = (JSONObject) o;
                JSONObject visitor = store.user(visit.getString("uid"));
                if (visitor == null || isBlocking(me, visitor.getString("id"))) {
                    continue;
                }
                JSONObject userinfo = new JSONObject(true);
                for (String key : new String[] {"id", "user_nicename", "avatar", "sex", "age", "birthday", "isauth"}) {
                    userinfo.put(key, visitor.get(key));
                }
                userinfo.put("auth", visitor.getIntValue("isauth"));
                userinfo.put("onLineStatus", visitor.getIntValue("im_online") == 0 && visitor.containsKey("im_online") ? 0 : 3);
                JSONObject row = new JSONObject(true);
                row.put("userinfo", userinfo);
                row.put("datetime", java.time.Instant.ofEpochSecond(visit.getLongValue("time"))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDateTime()
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                row.put("hasLike", match.follows(me.getString("id"), visitor.getString("id")));
                list.add(row);
            }
        }
        return Answer.ok("", list);
    }
}
