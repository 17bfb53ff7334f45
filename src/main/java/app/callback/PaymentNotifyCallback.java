/*
 * Handles the server reply to a payment notification for one unfinished order. On code 0, it drops
 * the order from the activity's pending list and logs a success event with order and user ids. On
 * any other code, it reports a failure event carrying that code. Nothing happens once the activity
 * is finishing.
 */
package app.callback;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.bean.UnFinishPayOrderBean;
import com.galnovo.main.http.NotifityGooglePayDataHttpCallback;

import app.config.CommonAppConfig;
import stats.AnalyticsEvent;
import stats.PageStatEvent;
import report.EventReporter;

public class PaymentNotifyCallback extends NotifityGooglePayDataHttpCallback {
    public final MainActivity activity;
    public final UnFinishPayOrderBean order;

    public PaymentNotifyCallback(MainActivity activity, UnFinishPayOrderBean bean) {
        this.activity = activity;
        this.order = bean;
    }

    @Override
    public void onSuccess(int code, String msg, String info) {
        if (activity.isFinishing()) return;
        if (code == 0) {
            // This removes the order object given to the constructor, so the list must hold it or
            // an equal one.
            activity.unfinishedOrders.remove(order);
            Bundle bundle = new Bundle();
            bundle.putString("spm", "01010000000");
            bundle.putString("trade_id", order.getOrderId());
            bundle.putString("uid", CommonAppConfig.getInstance().getUserBean().getId());
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(activity.mContext);
            instance.setUserId(CommonAppConfig.getInstance().getUserBean().getId());
            instance.logEvent("PaymentSuccess", bundle);
            EventReporter.report(new PageStatEvent("01010000000", "main", order.getOwnOrderId(), CommonAppConfig.getInstance().getUid(), 4));
        } else {
            // The code is sent as text; for example, 500 becomes "500".
            EventReporter.report(new AnalyticsEvent("01010000000", "main", order.getOrderId(), order.getOwnOrderId(), CommonAppConfig.getInstance().getUid(), "" + code, "0"));
        }
    }
}
