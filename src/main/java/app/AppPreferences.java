package app;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovo.common.CommonAppContext;

/**
 * The app's shared preferences: session, config cache and flags.
 */
public class AppPreferences {
    private static AppPreferences instance;

    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences storage;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        storage = preferences;
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(CommonAppContext.instance);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The stored values of the given keys, in their order, "" where none is stored. */
    public String[] getUserCache(String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = preferences.getString(keys[i], "");
        }
        return values;
    }
}
