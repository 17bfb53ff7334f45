package prefs;

import android.content.SharedPreferences;

/** Writes single values into a preferences file. */
public class PreferenceWriter {
    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void write(SharedPreferences preferences, String key, String value) {
        putString(preferences, key, value);
    }
}
