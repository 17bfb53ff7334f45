// Stand-in for the app's HTTP backend (the real one can't be had here): the new-user guide's services.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.Map;

/**
 * Label.GetInterestTagsList (the interest tags a new user picks from) and User.SetUserRegExtra
 * (what the guide collected: nickname, sex, birthday, avatar, the wished age, relationship, body
 * type, openness and the picked interests), kept on the stored user record.
 */
final class OnboardServices {
    /** The interest tags, {id, name}, in the order the guide shows them. */
    static final JSONArray INTEREST_TAGS = new JSONArray();
    /** The guide's answers that are stored as they come, by the key the app sends them under. */
    static final String[] ANSWERS = {"preferred_age", "relationship_kind", "preferred_body_type",
            "explore_new_relationship"};

    static {
        String[] names = {"Music", "Travel", "Movies", "Gaming", "Fitness", "Cooking", "Dancing",
                "Photography", "Reading", "Pets", "Fashion", "Sports"};
        for (int i = 0; i < names.length; i++) {
            JSONObject tag = new JSONObject(true);
            tag.put("id", String.valueOf(i + 1));
            tag.put("name", names[i]);
            INTEREST_TAGS.add(tag);
        }
    }

    private final Store store;

    private OnboardServices(Store store) {
        this.store = store;
    }

    static void register(Map<String, Handler> services, Store store) {
        OnboardServices s = new OnboardServices(store);
        services.put("Label.GetInterestTagsList", p -> Answer.list("", INTEREST_TAGS));
        services.put("User.SetUserRegExtra", p -> s.setRegExtra(p));
    }

    private Answer setRegExtra(Map<String, String> p) {
        JSONObject user = store.user(p.get("uid"));
        String token = p.get("token");
        if (user == null || token == null || !token.equals(user.getString("token"))) {
            return Answer.error(700, "login expired");
        }
        String nickname = p.getOrDefault("user_nickname", "").trim();
        if (nickname.isEmpty() || "null".equals(nickname)) {
            return Answer.error(1001, "nickname is empty");
        }
        int sex;
        try {
            sex = Integer.parseInt(p.getOrDefault("sex", ""));
        } catch (NumberFormatException e) {
            sex = 0;
        }
        if (sex != 1 && sex != 2) {
            return Answer.error(1002, "choose a gender");
        }
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(p.getOrDefault("birthday", ""));
        } catch (DateTimeParseException e) {
            return Answer.error(1003, "invalid birthday");
        }
        if (birthday.isAfter(LocalDate.now()) || birthday.getYear() < 1900) {
            return Answer.error(1003, "invalid birthday");
        }
        JSONArray interests = new JSONArray();
        for (String id : p.getOrDefault("tags_of_interest", "").split(",")) {
            for (Object o : INTEREST_TAGS) {
                if (((JSONObject) o).getString("id").equals(id.trim())) {
                    interests.add(o);
                }
            }
        }
        user.put("user_nicename", nickname);
        user.put("sex", sex);
        user.put("birthday", birthday.toString());
        user.put("age", Period.between(birthday, LocalDate.now()).getYears());
        String avatar = p.get("avatar");
        if (avatar != null && !avatar.isEmpty() && !"null".equals(avatar)) {
            user.put("avatar", avatar);
        }
        JSONObject extra = new JSONObject(true);
        for (String key : ANSWERS) {
            if (p.containsKey(key)) {
                extra.put(key, p.get(key));
            }
        }
        extra.put("interests", interests);
        user.put("reg_extra", extra);
        JSONObject info = new JSONObject(true);
        info.put("id", user.getString("id"));
        info.put("user_nicename", nickname);
        info.put("sex", sex);
        info.put("age", user.getIntValue("age"));
        info.put("avatar", user.getString("avatar"));
        return Answer.ok("", info);
    }
}
