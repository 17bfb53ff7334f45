package com.android.billingclient.api;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue and answers every purchase as not paid
 * (USER_CANCELED). Only test code (a class in this package, through StandInStore) can make it pay. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult() { this(BillingClient.BillingResponseCode.ERROR, ""); }

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage == null ? "" : debugMessage;
    }

    public int getResponseCode() { return responseCode; }
    public String getDebugMessage() { return debugMessage; }
    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private int code;
        private String msg = "";
        public Builder setResponseCode(int c) { code = c; return this; }
        public Builder setDebugMessage(String m) { msg = m; return this; }
        public BillingResult build() { return new BillingResult(code, msg); }
    }

    @Override public String toString() { return "BillingResult{" + responseCode + ", " + debugMessage + "}"; }
}
