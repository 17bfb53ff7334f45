package app.config;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ConfigBean;
import com.galnovo.common.bean.UserBean;

import app.AppPreferences;

/**
 * The app's state in memory: the backend host, the config from the launcher, the signed-in
 * session and user.
 */
public class CommonAppConfig {
    /** The backend's address: a setting ("api.host"), pointed at this machine unless set. */
    public static String HOST = System.getProperty("api.host", "http://127.0.0.1:8088");
    public static boolean hasLaunched;

    private static final CommonAppConfig INSTANCE = new CommonAppConfig();

    public ConfigBean configBean;
    public UserBean userBean;
    public String uid;
    public String token;
    public boolean loggedIn;
    public boolean hasPendingLink;
    public boolean hasPendingRedirect;
    public final SparseArray<JSONObject> levelMap = new SparseArray<>();
    public final SparseArray<JSONObject> anchorLevelMap = new SparseArray<>();

    public static CommonAppConfig getInstance() {
        return INSTANCE;
    }

    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = AppPreferences.getInstance().getUserCache("uid", "token")[0];
        }
        return uid;
    }

    public String getUserId() {
        return getUid();
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = AppPreferences.getInstance().getUserCache("uid", "token")[1];
        }
        return token;
    }

    public ConfigBean getConfig() {
        return configBean;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /** Keeps the session in memory and, when asked, in the preferences for the next start. */
    public void setLoginInfo(String uid, String token, boolean save) {
        this.uid = uid;
        this.token = token;
        loggedIn = true;
        if (save) {
            AppPreferences.getInstance().preferences.edit().putString("uid", uid).putString("token", token).apply();
        }
    }

    public void saveUserInfo(String uid, String token, boolean save) {
        setLoginInfo(uid, token, save);
    }

    public void clearLoginInfo() {
        uid = null;
        token = null;
        userBean = null;
        loggedIn = false;
        AppPreferences.getInstance().preferences.edit().remove("uid").remove("token").apply();
    }

    public void setLevelList(String json) {
        readLevels(json, levelMap);
    }

    public void setLevelAnchorList(String json) {
        readLevels(json, anchorLevelMap);
    }

    private static void readLevels(String json, SparseArray<JSONObject> into) {
        into.clear();
        JSONArray levels = TextUtils.isEmpty(json) ? null : JSON.parseArray(json);
        if (levels == null) {
            return;
        }
        for (int i = 0; i < levels.size(); i++) {
            JSONObject level = levels.getJSONObject(i);
            into.put(level.getIntValue("levelid"), level);
        }
    }
}
