/*
 * Listens for the result of consuming a Play Billing purchase. When consumption succeeds, it
 * reports a "vip" stat event with the order id.
 */
package app.callback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import report.EventReporter;
import stats.PageStatEvent;

public final class GooglePayCallback implements ConsumeResponseListener {
    public final String orderId;

    public GooglePayCallback(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        // Code 0 is BillingResponseCode.OK. Any other result is not reported.
        if (result.getResponseCode() == 0) {
            EventReporter.report(new PageStatEvent("01010000000", "vip", this.orderId, "GOOGLEPLAY", 8));
        }

    }
}
