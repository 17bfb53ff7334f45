package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
/* Stand-in for Google Play Billing (com.android.billingclient:billing 3.x API), which is not served here.
 * It connects, lists products from its own catalogue (StandInStore) and answers every purchase as not
 * paid (USER_CANCELED). Only test code (a class in this package) can make StandInStore pay. */
public class BillingClientImpl extends BillingClient {
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2, CLOSED = 3;

    private final Context context;
    private final PurchasesUpdatedListener purchasesListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    public BillingClientImpl(String versionName, Context context, PurchasesUpdatedListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.purchasesListener = listener;
    }

    private static BillingResult result(int code, String msg) { return new BillingResult(code, msg); }

    private BillingResult notReady() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected.");
    }

    private String packageName() { return context == null ? "" : context.getPackageName(); }

    @Override public boolean isReady() { return state == CONNECTED; }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (state == CONNECTED) {
            handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
            return;
        }
        if (state == CLOSED) {
            handler.post(() -> listener.onBillingSetupFinished(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused.")));
            return;
        }
        state = CONNECTING;
        handler.post(() -> {
            if (state == CONNECTING) {
                state = CONNECTED;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    @Override public void endConnection() { state = CLOSED; }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onSkuDetailsResponse(notReady(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails d = StandInStore.details(sku, params.getSkuType());
            if (d != null) found.add(d);
        }
        handler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return notReady();
        SkuDetails details = params.getSkuDetails();
        if (StandInStore.details(details.getSku(), details.getType()) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not in the catalogue.");
        }
        // The sheet "opens"; the buyer's answer comes to the PurchasesUpdatedListener afterwards.
        Purchase bought = StandInStore.buy(details, packageName(), params.getObfuscatedAccountId());
        handler.post(() -> {
            if (bought == null) {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
            } else {
                List<Purchase> list = new ArrayList<>();
                list.add(bought);
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult r = !isReady() ? notReady()
                : StandInStore.consume(token) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
        handler.post(() -> listener.onConsumeResponse(r, token));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult r = !isReady() ? notReady()
                : StandInStore.acknowledge(params.getPurchaseToken()) ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token.");
        handler.post(() -> listener.onAcknowledgePurchaseResponse(r));
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!isReady()) return new Purchase.PurchasesResult(notReady(), null);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), StandInStore.owned(skuType));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!isReady()) {
            handler.post(() -> listener.onPurchaseHistoryResponse(notReady(), null));
            return;
        }
        List<PurchaseHistoryRecord> history = StandInStore.history(skuType);
        handler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), history));
    }
}
