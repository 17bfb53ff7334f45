package prefs;

import android.content.SharedPreferences;

/** Small helpers that write one preference value and apply it. */
public final class SpUtil {
    private SpUtil() {
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        if (preferences == null) {
            return;
        }
        preferences.edit().putBoolean(key, value).apply();
    }
}
