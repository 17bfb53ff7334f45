package analytics;

import android.os.Bundle;

import com.galnovo.common.CommonAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Tracks a numbered app step to Firebase Analytics.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** A remote config switch or number (Firebase Remote Config), 0 when it is not set. */
    /** Logs a named analytics event without values. */
    public void logEvent(String name) {
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent(name, null);
    }

    public long getLong(String key) {
        return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong(key);
    }

    /** The same remote config value as getLong. */
    public long getConfig(String key) {
        return getLong(key);
    }

    /** Logs a tap or view by its event id (nothing when the id is empty). */
    public static void report(String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            return;
        }
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent(eventId, null);
    }

    public static void track(String code, int step) {
        Bundle params = new Bundle();
        params.putString("code", code);
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent("step_" + step, params);
    }

    /** Logs a tap or view by its event id at a step (same as track). */
    public static void report(String code, int step) {
        track(code, step);
    }

    /** Logs a tap or view by its event id at a step (same as track). */
    public static void logEvent(String code, int step) {
        track(code, step);
    }

    /** Logs the tracked spot code (same as track). */
    public static void log(String code, int step) {
        track(code, step);
    }
}
