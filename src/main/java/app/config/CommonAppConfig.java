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
    /** Advertising id sent with list requests; empty until the ads SDK reports one. */
    public static String IDFA = "";
    /** Production build: developer screens (BackDoorActivity) close at once. A setting ("app.prd"). */
    public static boolean gIsPrd = Boolean.parseBoolean(System.getProperty("app.prd", "false"));
    /** Set once the update check of this run has been answered, so it is not repeated. */
    public static boolean hasCheckedUpdate;
    /** Debug builds hide the settings screen's hidden back-door tap. */
    public static boolean debugMode = Boolean.parseBoolean(System.getProperty("app.debug", "false"));
    /** The app's own cache file, deleted by "clear cache" in Settings. */
    public static String cacheFilePath = new java.io.File(System.getProperty("java.io.tmpdir"), "app_cache").getAbsolutePath();
    /** Where downloaded voice clips are kept, ending in a separator. */
    public static String VOICE_DIR = new java.io.File(System.getProperty("java.io.tmpdir"), "voice").getAbsolutePath() + "/";
    /** Where recorded voice messages are written (same folder as VOICE_DIR). */
    public static String VOICE_PATH = VOICE_DIR;
    /** Where compressed images are written before they are uploaded (the app's cache dir on a device). */
    public static String IMAGE_DIR = imageDir();
    /** Where a photo is downloaded to before it is cropped into the wall cover (PhotoDetailActivity). */
    public static String COVER_TAG = new java.io.File(System.getProperty("java.io.tmpdir"), "cover").getAbsolutePath() + "/";

    private static final CommonAppConfig INSTANCE = new CommonAppConfig();

    /** Where the video being recorded or published comes from (2: my videos, MyVideoActivity). */
    public int videoType;

    public ConfigBean configBean;
    /** Whether update prompts may be shown (VersionUpdateCheckService). */
    private boolean updateEnabled = true;

    public boolean isUpdateEnabled() {
        return updateEnabled;
    }

    public void setUpdateEnabled(boolean updateEnabled) {
        this.updateEnabled = updateEnabled;
    }
    /** Whether the IM is signed in (chat messages can be sent); set by ChatManager. */
    public boolean imReady;
    /** Set while a random-match screen is open. */
    public boolean isInMatch;
    /** Whether a video / voice call is going on (chat pages then leave incoming messages alone). */
    public boolean inVideoCall;
    /** A host is in a one-on-one video call (ChatV2AnchorActivity is open). */
    public boolean anchorInOneOnOne;
    /** A user is in a one-on-one video call (ChatV2AudienceActivity is open). */
    public boolean audienceInOneOnOne;
    public boolean inVoiceCall;
    public UserBean userBean;
    public String uid;
    public String token;
    public boolean loggedIn;
    /** Whether the IM (Tencent IM) session is signed in. */
    public boolean isImLogin;
    /** When set, the quick top-up card closes at "Continue" instead of starting a payment. */
    public boolean skipRecharge;
    /** True while the web checkout page (PayWebActivity) is open. */
    public boolean payWebViewAct;
    public boolean hasPendingLink;
    public boolean hasPendingRedirect;
    public final SparseArray<com.galnovo.common.bean.LevelBean> levelMap = new SparseArray<>();
    public final SparseArray<com.galnovo.common.bean.LevelBean> anchorLevelMap = new SparseArray<>();

    private static String imageDir() {
        java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static CommonAppConfig getInstance() {
        return INSTANCE;
    }

    /** True while one of the app's activities is started (the app is in the foreground). */
    public boolean isForeground() {
        com.galnovo.common.CommonAppContext app = com.galnovo.common.CommonAppContext.instance;
        return app != null && !app.isInBackground;
    }

    /** True once a session is set (this run or kept from an earlier one). */
    public boolean isLogin() {
        return loggedIn || (!TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken()));
    }

    /** True while the main screen is the activity on top and the app is in the foreground. */
    public boolean isMainActivityVisible() {
        com.galnovo.common.CommonAppContext app = com.galnovo.common.CommonAppContext.instance;
        android.app.Activity top = app == null ? null : app.getCurrentActivity();
        return isForeground() && top != null
                && "com.galnovo.main.activity.MainActivity".equals(top.getClass().getName());
    }

    /** Restores the signed-in session (uid and token) from the preferences when not yet loaded. */
    public void init() {
        getUid();
        getToken();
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

    /** The IM id of the signed-in user (IM ids are the app's user ids). */
    public String getImUserId() {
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

    /**
     * Hands the app config to the callback: the one in memory, else the one saved at the last
     * start, else the one the backend answers (nothing when that request fails).
     */
    public void fetchConfig(callback.ResultCallback<ConfigBean> callback) {
        if (configBean == null) {
            String saved = AppPreferences.getInstance().preferences.getString("config", null);
            if (!TextUtils.isEmpty(saved)) {
                configBean = JSON.parseObject(saved, ConfigBean.class);
            }
        }
        if (configBean != null) {
            callback.onResult(configBean);
            return;
        }
        com.galnovo.common.http.HttpClient.getInstance().get("Home.getConfig", "fetchConfig")
                .execute(new com.galnovo.common.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            configBean = JSON.parseObject(info[0], ConfigBean.class);
                            callback.onResult(configBean);
                        }
                    }
                });
    }

    /** Like fetchConfig, for callers that take the config as a plain result. */
    public void getConfig(listener.PermissionCallback callback) {
        fetchConfig(callback::onResult);
    }

    /** The signed-in user's avatar, "" before the profile is loaded. */
    public String getAvatar() {
        return userBean == null || userBean.getAvatar() == null ? "" : userBean.getAvatar();
    }

    /** The app's version name (sent with IM commands), "" if it can't be read. */
    public String getVersion() {
        String version = app.VersionUpdate.getVersionName();
        return version == null ? "" : version;
    }

    public UserBean getUser() {
        return getUserBean();
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /** Country code of the signed-in user's address (ip_country_code), "" when unknown. */
    public String getCountryId() {
        return userBean == null || userBean.getIpCountryCode() == null ? "" : userBean.getIpCountryCode();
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

    /** Ends the web session (session cookies) so an h5 page loads with a fresh one. */
    public void clearSession() {
        try {
            android.webkit.CookieManager.getInstance().removeSessionCookies(null);
        } catch (RuntimeException e) {
            // no WebView provider on this device
        }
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

    /** The user level list (config "level"/"levellist"), as setLevelList. */
    public void setLevel(String json) {
        readLevels(json, levelMap);
    }

    /** The host level of this number, or null while the list is not loaded or has no such level. */
    public com.galnovo.common.bean.LevelBean getLevelBean(int level) {
        return anchorLevelMap.get(level);
    }

    private static void readLevels(String json, SparseArray<com.galnovo.common.bean.LevelBean> into) {
        into.clear();
        JSONArray levels = TextUtils.isEmpty(json) ? null : JSON.parseArray(json);
        if (levels == null) {
            return;
        }
        for (int i = 0; i < levels.size(); i++) {
            JSONObject level = levels.getJSONObject(i);
            into.put(level.getIntValue("levelid"), level.toJavaObject(com.galnovo.common.bean.LevelBean.class));
        }
    }

    /**
     * Whole years from a yyyy-MM-dd birthday to today; 0 for an empty or unreadable one.
     */
    public static int getAge(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        String[] parts = birthday.trim().split("-");
        if (parts.length != 3) {
            return 0;
        }
        try {
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            java.util.Calendar now = java.util.Calendar.getInstance();
            int age = now.get(java.util.Calendar.YEAR) - year;
            int nowMonth = now.get(java.util.Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(java.util.Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Report reasons per report type (6 story, 7 story comment …), kept once loaded. */
    private final java.util.Map<Integer, com.galnovo.common.bean.ReportOptionsBeanV2> reportOptions = new java.util.HashMap<>();

    public com.galnovo.common.bean.ReportOptionsBeanV2 getReportOptions(int type) {
        return reportOptions.get(type);
    }

    public void setReportOptions(int type, com.galnovo.common.bean.ReportOptionsBeanV2 options) {
        reportOptions.put(type, options);
    }

    /** The push token this device registered (empty until one was stored under "pushToken"). */
    public String getPushToken() {
        return AppPreferences.getInstance().preferences.getString("pushToken", "");
    }

    /** The name of the app's coins, as the backend's config gives it ("Coins" until it is loaded). */
    public String getCoinName() {
        ConfigBean config = getConfig();
        String name = config == null ? null : config.getCoinName();
        return name == null || name.isEmpty() ? "Coins" : name;
    }
}
