package com.android.billingclient.api;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue and answers every purchase as not paid
 * (USER_CANCELED). Only test code (a class in this package, through StandInStore) can make it pay. */
public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String obfuscatedAccountId;

    public SkuDetails getSkuDetails() { return skuDetails; }
    public String getObfuscatedAccountId() { return obfuscatedAccountId; }
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private SkuDetails details;
        private String accountId;
        public Builder setSkuDetails(SkuDetails skuDetails) { details = skuDetails; return this; }
        public Builder setObfuscatedAccountId(String id) { accountId = id; return this; }
        public BillingFlowParams build() {
            if (details == null) throw new IllegalArgumentException("SkuDetails must be provided.");
            BillingFlowParams p = new BillingFlowParams();
            p.skuDetails = details;
            p.obfuscatedAccountId = accountId;
            return p;
        }
    }
}
