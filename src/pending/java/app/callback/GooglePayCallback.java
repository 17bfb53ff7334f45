package app.callback;

import app.billing.BillingResult;
import app.billing.PurchaseResultListener;
import app.report.EventReporter;
import app.report.event.PageStatEvent;

public final class GooglePayCallback implements PurchaseResultListener {
    public final String orderId;

    public GooglePayCallback(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public final void onBillingResult(BillingResult result) {
        // Only code 0 is reported, as a type-8 event with the order id; other billing results are
        // ignored.
        if (result.code == 0) {
            EventReporter.reportEvent(new PageStatEvent("01010000000", "vip", this.orderId, "GOOGLEPLAY", 8));
        }

    }
}
