package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RechargeDialogActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.im.offline.ChatGiftDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * The quick top-up card: a user without coins sends a gift in a chat and gets the top-up
 * card, which lists the backend's coin packages with the user's coins; buying one creates an order
 * at the backend and opens Google Play, where the (unpaid) buyer cancels: the payment-error sheet
 * shows, the order stays pending and no coins are added.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTopUpTest {

    @Test
    public void cancelledPurchaseLeavesOrderPendingAndCoinsUnchanged() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("5551201", 1, "Buyer");
        String uid = String.valueOf(me.get("id"));
        Map<String, Object> host = server.addUser("5551202", 2, "Hana");
        host.put("isauth", 1);

        RechargeDialogActivity card = openCard(me, host);
        RecyclerView list = card.findViewById(IdRes.recyclerView);
        TextView coins = card.findViewById(IdRes.tv_coin_numbers);
        assertEquals("0", coins.getText().toString());
        List<String> texts = Screens.rows(list);
        assertTrue(texts.toString(), texts.contains("330") && texts.contains("USD 4.99") && texts.contains("Hot"));

        // The "Hot" package is chosen; pick the first one instead.
        list.getChildAt(0).performClick();
        card.findViewById(IdRes.btnContinue).performClick();
        Backend.await(() -> !server.orders(uid).isEmpty()
                && card.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals(1, orders.size());
        assertEquals("coins_60", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
        DialogFragment sheet = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment");
        Backend.await(() -> sheet.getDialog() != null);
        assertTrue(Screens.visibleTexts(sheet.getDialog().getWindow().getDecorView()).contains("Payment error"));
        assertTrue(card.getPurchaseError());
        assertEquals("0", coins.getText().toString());
    }

    /** A paid purchase that the backend refuses: the card's purchase events carry the buyer's country. */
    @Test
    public void purchaseReplyIsReportedWithTheBuyersCountry() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("5551211", 1, "Buyer");
        me.put("ip_country_code", "PH");
        Map<String, Object> host = server.addUser("5551212", 2, "Hana");
        host.put("isauth", 1);
        java.lang.reflect.Field pays = Class.forName("com.android.billingclient.api.StandInStore").getDeclaredField("buyerPays");
        pays.setAccessible(true);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        try {
            RechargeDialogActivity card = openCard(me, host);
            RecyclerView list = card.findViewById(IdRes.recyclerView);
            Screens.rows(list);
            list.getChildAt(0).performClick();
            pays.set(null, true);
            analytics.clear();
            card.findViewById(IdRes.btnContinue).performClick();
            Backend.await(() -> analytics.lastParams("PageStatEvent_5") != null);
        } finally {
            pays.set(null, false);
        }
        assertEquals("PH", analytics.lastParams("PageStatEvent_5").getString("show_id"));
    }

    /** Without coins, a gift sent in the chat with the host opens the top-up card with its packages listed. */
    private static RechargeDialogActivity openCard(Map<String, Object> me, Map<String, Object> host) {
        ChatGiftDialog panel = Screens.giftPanel(me, host);
        RecyclerView gifts = panel.getDialog().findViewById(IdRes.gift_panel_list);
        Backend.await(() -> gifts.getAdapter().getItemCount() == 6);
        Screens.rows(gifts);
        gifts.getChildAt(0).performClick();
        panel.getDialog().findViewById(IdRes.gift_panel_send).performClick();
        RechargeDialogActivity card = Screens.next(RechargeDialogActivity.class);
        RecyclerView list = card.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return card;
    }
}
