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
    /** The signed-in user's id, sent with every event once set; null before sign-in. */
    public static String userId;

    public static void report(BaseStatEvent event) {
        if (event.biz_action != null) {
            event.params.putString("biz_action", event.biz_action);
        }
        event.params.putString("code", event.code);
        if (userId != null) {
            event.params.putString("user_id", userId);
        }
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent(event.name(), event.params);
    }

    /** Logs an event (e.g. screen off during a call); same as report. */
    public static void logEvent(BaseStatEvent event) {
        report(event);
    }

    /** The outcome of a backend request (service, request id, message), as reportApiResult. */
    public static void logApiResult(boolean success, String service, String requestId, String message) {
        reportApiResult(success, service, requestId, message);
    }

    /** The outcome of a backend request, as reportApiResult. */
    public static void reportApi(boolean success, String service, String requestId, String message) {
        reportApiResult(success, service, requestId, message);
    }

    /** The outcome of a call (Live.*) request, as reportApiResult. */
    public static void reportLive(boolean success, String service, String requestId, String message) {
        reportApiResult(success, service, requestId, message);
    }

    /** The outcome of a backend request, as reportApiResult. */
    public static void logResult(boolean success, String service, String requestId, String message) {
        reportApiResult(success, service, requestId, message);
    }

    /** The outcome of a backend request, as reportApiResult. */
    public static void report(boolean success, String service, String requestId, String message) {
        reportApiResult(success, service, requestId, message);
    }

    public static void post(BaseStatEvent event) {
        report(event);
    }

    /** Reports an action event. */
    public static void reportAction(BaseStatEvent event) {
        report(event);
    }

    /**
     * Reports the outcome of a backend request: the service, the request id and a message (the
     * error, or the code and message of the answer).
     */
    public static void reportApiResult(boolean success, String service, String requestId, String message) {
        android.os.Bundle params = new android.os.Bundle();
        params.putBoolean("success", success);
        params.putString("service", service);
        params.putString("request_id", requestId);
        params.putString("message", message);
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent("api_result", params);
    }

    /** Logs a request's outcome (tag: the service) and reports it like reportApiResult. */
    public static void log(boolean success, String tag, String requestId, String message) {
        android.util.Log.i(tag, requestId + " " + message);
        reportApiResult(success, tag, requestId, message);
    }
}
