package analytics;

import com.galnovo.common.CommonAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Logs named app events without parameters to Firebase Analytics. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent(name, null);
    }
}
