package app.util;

import android.content.Context;

/**
 * Reads and writes single string values in the app's default preferences file.
 */
public class SharedPrefsUtils {
    private static final String FILE = "share_data";

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
