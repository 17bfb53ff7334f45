package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RechargeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * The coin store: "Coins" on the Me tab opens it with the user's coins and the backend's
 * packages; buying the chosen one creates an order and opens Google Play, whose (unpaid) buyer
 * cancels: the payment-error sheet shows, the order stays pending and the coins stay as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

    @Test
    public void storeListsPackagesAndAnUnpaidBuyShowsThePaymentError() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550631", 1, "Cora");
        me.put("coin", "120");
        String uid = String.valueOf(me.get("id"));

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        Screens.meEntry(main, "Coins").performClick();
        RechargeActivity store = Screens.next(RechargeActivity.class);

        TextView coins = store.findViewById(IdRes.tvCoinNum);
        RecyclerView list = store.findViewById(IdRes.recyclerView);
        Backend.await(() -> "120".contentEquals(coins.getText()) && list.getAdapter().getItemCount() == 5);
        List<String> rows = Screens.rows(list);
        assertTrue(rows.toString(), rows.contains("330") && rows.contains("USD 4.99") && rows.contains("Hot"));

        // The "Hot" package (330 coins) is chosen; paying goes to Google Play, which answers unpaid.
        store.findViewById(IdRes.btnConfirm).performClick();
        Backend.await(() -> !server.orders(uid).isEmpty()
                && store.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        DialogFragment sheet = (DialogFragment) store.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment");
        Backend.await(() -> sheet.getDialog() != null);
        List<String> texts = Screens.visibleTexts(sheet.getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Payment error"));
        assertEquals("coins_300", server.orders(uid).get(0).get("product_id"));
        assertEquals("pending", server.orders(uid).get(0).get("status"));
        assertEquals("120", coins.getText().toString());
        assertEquals("120", me.get("coin"));
    }

}
