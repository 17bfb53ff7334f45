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

    private ProfileServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        ProfileServices s = new ProfileServices(store);
        services.put("User.GetUserEditBase", p -> s.withUser(p, s::editBase));
        services.put("User.SetAuthInfo", p -> s.withUser(p, user -> s.setAuthInfo(user, p)));
        services.put("User.UpdateUserInfo", p -> s.withUser(p, user -> s.updateUserInfo(user, p)));
        services.put("Wall.SetEditWall", p -> s.withUser(p, user -> s.setWall(user, p)));
        services.put("Wall.DelEditWall", p -> s.withUser(p, user -> s.deleteWall(user, p.get("wallid"))));
    }

    private Answer withUser(Map<String, String> p, Function<JSONObject, Answer> then) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        return then.apply(user);
    }

    // ---- reading ----

    private Answer editBase(JSONObject user) {
        JSONObject bean = new JSONObject(true);
        bean.put("id", user.getString("id"));
        bean.put("user_nickname", user.getString("user_nicename"));
        JSONObject country = new JSONObject(true);
        country.put("country_name", user.getOrDefault("country_name", ""));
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
}
