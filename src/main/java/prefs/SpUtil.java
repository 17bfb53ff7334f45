package prefs;

import android.content.SharedPreferences;

/** Small helpers that write one preference value and apply it. */
public final class SpUtil {
    /** The app's preferences (AppPreferences), where the config answer is kept under "config". */
    public final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = app.AppPreferences.getInstance().preferences;
    }

    public static SpUtil getInstance() {
        return new SpUtil();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        if (preferences == null) {
            return;
        }
        preferences.edit().putBoolean(key, value).apply();
    }
}
