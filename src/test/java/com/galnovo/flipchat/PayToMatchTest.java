package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovo.main.activity.PrepareMatchRechargeDialogActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.ConfirmSheetDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 43, pay to start matching: with no free matches left the match tab opens the pay dialog
 * (its route, with the coins per match). It shows the user's coins and the first coin package of
 * at least 500 coins; paying creates an order at the backend and opens Google Play, where the
 * (unpaid) buyer cancels: the payment-error sheet shows and the order stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PayToMatchTest {

    @Test
    public void showsThePackageAndACancelledPurchaseLeavesTheOrderPending() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550431", 1, "Max");
        String uid = String.valueOf(me.get("id"));
        Backend.signIn(me);
        Backend.loadProfileAndConfig();

        // As MatchPrepareFragment does when need_charge is 1.
        ARouter.getInstance().build("/main/PrepareMatchRechargeDialogActivity")
                .withString("timeCoin", "20")
                .navigation();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PrepareMatchRechargeDialogActivity.class.getName(), started.getComponent().getClassName());
        PrepareMatchRechargeDialogActivity dialog =
                Robolectric.buildActivity(PrepareMatchRechargeDialogActivity.class, started).setup().get();

        TextView sku = dialog.findViewById(IdRes.tv_sku_coin);
        Backend.await(() -> "750".equals(sku.getText().toString()));
        List<String> texts = Screens.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("USD9.99"));
        assertTrue(texts.toString(), texts.contains("20 coins per match"));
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
}
