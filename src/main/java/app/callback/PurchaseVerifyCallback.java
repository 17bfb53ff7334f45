/*
 * Runs after the server checks a Google Play purchase. On code 0 it consumes the purchase through
 * MainActivity's billing client, which lets a consumable be bought again. GooglePayCallback
 * reports the order once consumption succeeds.
 */
package app.callback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MainActivity;

import com.android.billingclient.api.ConsumeParams;

public class PurchaseVerifyCallback extends HttpCallback {
    public final MainActivity activity;
    public final Purchase purchase;
    public final String orderId;

    public PurchaseVerifyCallback(MainActivity activity, Purchase purchase, String orderId) {
        this.activity = activity;
        this.purchase = purchase;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // On a non-zero code the purchase is left unconsumed.
        if (code == 0) {
            String purchaseToken = this.purchase.getPurchaseToken();
            // A null token stops with IllegalArgumentException before the billing client is
            // called.
            if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");

            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken).build();
            BillingClient billingClient = this.activity.billingClient;
            billingClient.consumeAsync(consumeParams, new GooglePayCallback(orderId));
        }
    }

}
