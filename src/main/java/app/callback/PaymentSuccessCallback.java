/*
 * Handles the server reply after Google Play payment data is sent for a trade. Success logs a
 * PaymentSuccess Firebase event and a stat event. Failure reports an analytics event with the
 * product id and an error text built from the code.
 */
package app.callback;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.common.CommonAppContext;
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback;

import util.BundleFactory;
import app.config.CommonAppConfig;
import app.util.ErrorMessage;
import report.EventReporter;
import stats.AnalyticsEvent;
import stats.PageStatEvent;

public class PaymentSuccessCallback extends NotifityGooglePayDataHttpCallback {
    public final String tradeId;
    public final String productId;

    public PaymentSuccessCallback(String tradeId, String productId) {
        this.tradeId = tradeId;
        this.productId = productId;
    }

    @Override
    public void onSuccess(int code, String msg, String info) {
        if (code == 0) {
            // The bundle carries spm, trade_id and uid. The Firebase user id is set to the same
            // uid before the event is logged.
            Bundle bundle = BundleFactory.create("spm", "01010000000");
            bundle.putString("trade_id", tradeId);
            bundle.putString("uid", CommonAppConfig.getInstance().getUser().getId());
            FirebaseAnalytics fireA = FirebaseAnalytics.getInstance(CommonAppContext.instance);
            fireA.setUserId(CommonAppConfig.getInstance().getUser().getId());
            fireA.logEvent("PaymentSuccess", bundle);
            EventReporter.report(new PageStatEvent("01010000000", "main", tradeId, CommonAppConfig.getInstance().getUid(), 4));
        } else {
            // info is unused on both paths; only the code feeds the error text.
            EventReporter.report(new AnalyticsEvent("01010000000", "main", tradeId, productId, CommonAppConfig.getInstance().getUid(), ErrorMessage.format("", code), "0"));
        }
    }
}
