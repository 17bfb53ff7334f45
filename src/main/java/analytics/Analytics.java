package analytics;

import android.os.Bundle;

import com.galnovo.common.CommonAppContext;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Tracks a numbered app step to Firebase Analytics.
 */
public class Analytics {
    public static void track(String code, int step) {
        Bundle params = new Bundle();
        params.putString("code", code);
        FirebaseAnalytics.getInstance(CommonAppContext.instance).logEvent("step_" + step, params);
    }
}
