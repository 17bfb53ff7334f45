package app;

import android.content.SharedPreferences;

/** Stores one float setting (the beauty levels) in the given preferences. */
public final class FloatPreferenceWriter {
    private FloatPreferenceWriter() {
    }

    public static void write(SharedPreferences preferences, String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
