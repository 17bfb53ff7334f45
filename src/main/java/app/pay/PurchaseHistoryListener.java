package app.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

/**
 * Play Billing's purchase-history listener, with the answer delivered as onPurchaseHistoryResult.
 */
public interface PurchaseHistoryListener extends PurchaseHistoryResponseListener {
    void onPurchaseHistoryResult(BillingResult result, List<PurchaseHistoryRecord> records);

    @Override
    default void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records) {
        onPurchaseHistoryResult(result, records);
    }
}
