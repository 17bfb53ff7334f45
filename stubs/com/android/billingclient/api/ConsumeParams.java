package com.android.billingclient.api;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue and answers every purchase as not paid
 * (USER_CANCELED). Only test code (a class in this package, through StandInStore) can make it pay. */
public class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() { return purchaseToken; }
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private String token;
        public Builder setPurchaseToken(String purchaseToken) { token = purchaseToken; return this; }
        public ConsumeParams build() {
            if (token == null) throw new IllegalArgumentException("Purchase token must be set");
            ConsumeParams p = new ConsumeParams();
            p.purchaseToken = token;
            return p;
        }
    }
}
