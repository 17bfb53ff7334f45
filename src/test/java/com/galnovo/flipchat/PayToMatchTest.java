package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.PrepareMatchRechargeDialogActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.ConfirmSheetDialog;
import app.feed.MatchPrepareFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Pay to start matching: with no free matches left and no coins, "Start matching" on the
 * Match tab opens the pay dialog (its route, with the coins per match). It shows the user's coins and the first coin package of
 * at least 500 coins; paying creates an order at the backend and opens Google Play, where the
 * (unpaid) buyer cancels: the payment-error sheet shows and the order stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PayToMatchTest {

    @Test
    public void showsThePackageAndACancelledPurchaseLeavesTheOrderPending() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550431", 1, "Max");
        String uid = String.valueOf(me.get("id"));
        // Max has used today's ten free matches (with Hal) and has no coins.
        Map<String, Object> hal = server.addUser("15550432", 2, "Hal");
        hal.put("isauth", 1);
        for (int i = 0; i < 10; i++) {
            Backend.call("Match.AnchorMatch", hal, "");
            assertEquals(0, Backend.call("Match.UserMatch", me, "").getIntValue("code"));
        }

        // The Match tab: with need_charge 1, "Start matching" opens the pay dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Screens.launch(me);
        main.clickMatchTab();
        MatchPrepareFragment[] tab = new MatchPrepareFragment[1];
        Backend.await(() -> (tab[0] = prepare(main)) != null && tab[0].matchSetting != null
                && Integer.valueOf(1).equals(tab[0].matchSetting.getNeed_charge()) && main.findViewById(IdRes.v_match).isShown());
        main.findViewById(IdRes.v_match).performClick();
        PrepareMatchRechargeDialogActivity dialog = Screens.next(PrepareMatchRechargeDialogActivity.class);

        TextView sku = dialog.findViewById(IdRes.tv_sku_coin);
        Backend.await(() -> "750".equals(sku.getText().toString()));
        List<String> texts = Screens.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("USD9.99"));
        assertTrue(texts.toString(), texts.contains("60 coins per match"));
        assertEquals("0", ((TextView) dialog.findViewById(IdRes.tv_coin)).getText().toString());

        dialog.findViewById(IdRes.cl_pay).performClick();
        Backend.await(() -> !server.orders(uid).isEmpty()
                && dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals(1, orders.size());
        assertEquals("coins_650", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
        assertTrue(dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") instanceof ConfirmSheetDialog);
        assertEquals("0", ((TextView) dialog.findViewById(IdRes.tv_coin)).getText().toString());

        // Closing the dialog finishes it.
        dialog.findViewById(IdRes.iv_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    private static MatchPrepareFragment prepare(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchPrepareFragment && f.isResumed()) {
                return (MatchPrepareFragment) f;
            }
        }
        return null;
    }
}
