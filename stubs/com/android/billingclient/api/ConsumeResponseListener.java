package com.android.billingclient.api;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue and answers every purchase as not paid
 * (USER_CANCELED). Only test code (a class in this package, through StandInStore) can make it pay. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
