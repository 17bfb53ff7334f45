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
    public final SharedPreferences prefs;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        sharedPreferences = preferences;
        storage = preferences;
        prefs = preferences;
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

    /** Keeps the server order id of a Google Play purchase under its purchase token. */
    public void saveOrder(String purchaseToken, String orderId) {
        if (purchaseToken != null && !purchaseToken.isEmpty()) {
            putString(purchaseToken, orderId);
        }
    }

    /** The stored values of the given keys, in their order, "" where none is stored. */
    public String[] getUserCache(String... keys) {
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = preferences.getString(keys[i], "");
        }
        return values;
    }

    /** Stores all the pairs of values at once. */
    public void putValues(java.util.Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** Removes the values stored under the given keys. */
    public void remove(String... keys) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /** Stores one flag in the given preferences. */
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
