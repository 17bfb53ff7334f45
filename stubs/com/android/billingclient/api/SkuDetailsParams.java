package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue and answers every purchase as not paid
 * (USER_CANCELED). Only test code (a class in this package, through StandInStore) can make it pay. */
public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    public String getSkuType() { return skuType; }
    public List<String> getSkusList() { return skusList; }
    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private String type;
        private List<String> skus;
        public Builder setSkusList(List<String> skusList) { skus = new ArrayList<>(skusList); return this; }
        public Builder setType(String skuType) { type = skuType; return this; }
        public SkuDetailsParams build() {
            if (type == null) throw new IllegalArgumentException("SKU type must be set");
            if (skus == null) throw new IllegalArgumentException("SKU list must be set");
            SkuDetailsParams p = new SkuDetailsParams();
            p.skuType = type;
            p.skusList = skus;
            return p;
        }
    }
}
