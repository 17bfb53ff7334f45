package app.mqtt;

import app.AppPreferences;

/** Single values of the chat service kept in the app's preferences. */
public class PreferenceUtils {
    public static void putString(String key, String value) {
        AppPreferences.getInstance().preferences.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        AppPreferences.getInstance().preferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return AppPreferences.getInstance().preferences.getString(key, "");
    }

    public static int getInt(String key, int defaultValue) {
        return AppPreferences.getInstance().preferences.getInt(key, defaultValue);
    }
}
