/*
 * Handles the result of consuming a purchase. When the billing response code is 0, it forwards the
 * purchase fields and the product id given at construction to FeedApi.notifyGooglePayOrder with a
 * PaymentSuccessCallback and reports an action event. Any other code reports an event carrying
 * that code instead.
 */
package app.callback;

import com.android.billingclient.api.Purchase;
import api.FeedApi;
import app.config.CommonAppConfig;
import stats.ActionEvent;
import stats.ReportEvent;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import report.EventReporter;

/**
 * 功能描述：Purchase verify listener.
 */
public final class PurchaseVerifyListener implements ConsumeResponseListener {

    public final String productId;
    public final Purchase purchase;

    public PurchaseVerifyListener(Purchase purchase, String productId) {
        this.purchase = purchase;
        this.productId = productId;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchase) {
        Purchase purchases = this.purchase;
        String sku = this.productId;

        // Response code 0 is BillingResponseCode.OK in the Play Billing library.
        if (result.getResponseCode() == 0) {
            // The four values go to notifyGooglePayOrder in this order: package name, SKU,
            // purchase token and order id.
            String productId = purchases.getPackageName();
            String token = purchases.getSku();
            String prodname = purchases.getPurchaseToken();
            String orderId = purchases.getOrderId();
            int idType = 1;
            FeedApi.notifyGooglePayOrder(productId, token, prodname, orderId, sku, idType, new PaymentSuccessCallback(sku, orderId));

            EventReporter.report(
                    new ActionEvent(
                            "01010000000",
                            "main",
                            sku,
                            purchases.getOrderId(),
                            CommonAppConfig.getInstance().getUid(),
                            20
                    )
            );
            // Returning here means the event below is sent only for non-zero codes.
            return;
        }
        // The response code is sent as a string; for example, code 7 becomes "7".
        EventReporter.report(
                new ReportEvent(
                        "01010000000",
                        "main",
                        sku,
                        purchases.getOrderId(),
                        CommonAppConfig.getInstance().getUid(),
                        "" + result.getResponseCode(),
                        20
                )
        );
    }
}
