package report;

import com.galnovo.common.CommonAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import stats.BaseStatEvent;

/**
 * Sends the app's analytics events to Firebase Analytics.
 */
public class EventReporter {
    /** The topic of the last opened push link, "" when none. */
    public static String topicId = "";

    public static void report(BaseStatEvent event) {
        if (event.biz_action != null) {
            event.params.putString("biz_action", event.biz_action);
        }
        event.params.putString("code", event.code);
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent(event.name(), event.params);
    }

    public static void post(BaseStatEvent event) {
        report(event);
    }
}
