// Stand-in for the app's HTTP backend (the real one can't be had here): its in-memory state.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/** Users, issued codes, countries and the app config. Callers hold the server's lock. */
final class Store {
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> usersById = new HashMap<>();
    private final Map<String, String> idByPhone = new HashMap<>();
    private final Map<String, String> idByThird = new HashMap<>();
    private final Map<String, String> codeByPhone = new HashMap<>();
    private final Map<String, Long> codeTimeByPhone = new HashMap<>();
    private int nextId = 10001;

    final JSONObject config = new JSONObject(true);
    final JSONArray countries = new JSONArray();
    /** The banners shown on the app's pages: {place, bannerImg, bannerUrl, title}, in order. */
    final JSONArray banners = new JSONArray();
    /** The daily random-match period, local hours [matchOpenHour, matchCloseHour); 0–24 is always open. */
    int matchOpenHour = 0;
    int matchCloseHour = 24;
    /** Users who asked to be reminded when the next match period opens. */
    final java.util.Set<String> matchSubscribers = new java.util.LinkedHashSet<>();

    Store() {
        config.put("versionName", "1.0.0");
        config.put("versionCode", 1);
        config.put("languages", new JSONArray());
        addLanguage("0", "All");
        addLanguage("1", "English");
        addLanguage("2", "Español");
        addLanguage("3", "Português");
        JSONObject range = new JSONObject(true);
        range.put("min", 7);
        range.put("max", 12);
        config.put("mobileLengthRange", range);
        JSONObject matchTab = new JSONObject(true);
        matchTab.put("tabId", 1001);
        matchTab.put("showState", 1);
        config.put("tabInfoList", new JSONArray(List.of(matchTab)));
        config.put("coinName", "Coins");
        config.put("votesName", "Diamonds");
        config.put("imTip", "Say hello");
        config.put("levellist", levels(10, 100));
        config.put("levelanchorlist", levels(10, 500));
        addCountry("United States", "+1", "US");
        addCountry("United Kingdom", "+44", "GB");
        addCountry("India", "+91", "IN");
        addCountry("Philippines", "+63", "PH");
        addCountry("Indonesia", "+62", "ID");
        addCountry("Brazil", "+55", "BR");
    }

    private void addLanguage(String id, String name) {
        JSONObject language = new JSONObject(true);
        language.put("id", id);
        language.put("name", name);
        config.getJSONArray("languages").add(language);
    }

    private void addCountry(String name, String code, String iso) {
        JSONObject country = new JSONObject(true);
        country.put("name", name);
        country.put("code", code);
        country.put("iso", iso);
        countries.add(country);
    }

    /** Levels 1..count; level n is reached at step * (n - 1) * n / 2 points. */
    private static JSONArray levels(int count, int step) {
        JSONArray list = new JSONArray();
        for (int n = 1; n <= count; n++) {
            JSONObject level = new JSONObject(true);
            level.put("levelid", n);
            level.put("level_up", step * (n - 1) * n / 2);
            level.put("thumb", "");
            list.add(level);
        }
        return list;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Every stored account, live records. */
    java.util.Collection<JSONObject> users() {
        return usersById.values();
    }

    JSONObject user(String id) {
        return id == null ? null : usersById.get(id);
    }

    JSONObject newUser(int sex, String nickname) {
        String id = String.valueOf(nextId++);
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("user_nicename", nickname == null || nickname.isEmpty() ? "User" + id : nickname);
        user.put("avatar", "");
        user.put("sex", sex);
        user.put("age", 0);
        user.put("birthday", "0");
        user.put("signature", "");
        user.put("coin", "0");
        user.put("level", 1);
        user.put("vip_type", 0);
        user.put("contain_auth_info", "0");
        user.put("auth_status", "0");
        user.put("isauth", 0);
        user.put("accountid", "");
        user.put("pushid", "");
        user.put("token", randomHex(16));
        user.put("usersig", randomHex(24));
        usersById.put(id, user);
        return user;
    }

    JSONObject addUser(String phone, int sex, String nickname) {
        JSONObject user = newUser(sex, nickname);
        if (phone != null && !phone.isEmpty()) {
            idByPhone.put(phone, user.getString("id"));
        }
        return user;
    }

    /** The account of this phone number, or null. */
    JSONObject userByPhone(String phone) {
        return user(idByPhone.get(phone));
    }

    /** The account of this sign-in provider and id, or null. */
    JSONObject userByThird(String type, String openid) {
        return user(idByThird.get(type + ":" + openid));
    }

    void linkThird(String type, String openid, JSONObject user) {
        idByThird.put(type + ":" + openid, user.getString("id"));
    }

    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codeByPhone.put(phone, code);
        codeTimeByPhone.put(phone, System.currentTimeMillis());
        return code;
    }

    String lastCode(String phone) {
        return codeByPhone.get(phone);
    }

    /** True when code is the unexpired one issued for phone; a matching code is used up. */
    boolean useCode(String phone, String code) {
        String issued = codeByPhone.get(phone);
        Long time = codeTimeByPhone.get(phone);
        if (issued == null || !issued.equals(code)
                || System.currentTimeMillis() - time > CODE_LIFETIME_MS) {
            return false;
        }
        codeByPhone.remove(phone);
        codeTimeByPhone.remove(phone);
        return true;
    }

    /** The phone number whose unexpired issued code is this one, or null. */
    String phoneWithCode(String code) {
        if (code == null) {
            return null;
        }
        for (Map.Entry<String, String> e : codeByPhone.entrySet()) {
            Long time = codeTimeByPhone.get(e.getKey());
            if (code.equals(e.getValue()) && System.currentTimeMillis() - time <= CODE_LIFETIME_MS) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Binds phone to user unless another account has it; false if it does. */
    boolean bindPhone(JSONObject user, String phone) {
        String owner = idByPhone.get(phone);
        if (owner != null && !owner.equals(user.getString("id"))) {
            return false;
        }
        idByPhone.put(phone, user.getString("id"));
        user.put("mobile", phone);
        return true;
    }

    /** Starts a new session for user: a new token and IM signature, the old ones stop working. */
    void newSession(JSONObject user) {
        user.put("token", randomHex(16));
        user.put("usersig", randomHex(24));
    }

    // ---- uploads and host verification ----

    private final Map<String, String> uidByUploadToken = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int nextFileId = 1;

    /** A new token that lets user upload files. */
    String issueUploadToken(JSONObject user) {
        String token = randomHex(12);
        uidByUploadToken.put(token, user.getString("id"));
        return token;
    }

    /** The account an upload token was issued to, or null. */
    JSONObject userByUploadToken(String token) {
        return token == null ? null : user(uidByUploadToken.get(token));
    }

    /** Keeps the bytes under a new path "ID/NAME" and returns that path. */
    String putFile(String name, byte[] bytes, String contentType) {
        String path = (nextFileId++) + "/" + name;
        files.put(path, bytes);
        fileTypes.put(path, contentType);
        return path;
    }

    /** The bytes stored under path ("ID/NAME"), or null. */
    byte[] file(String path) {
        return files.get(path);
    }

    String fileType(String path) {
        return fileTypes.get(path);
    }
}
