package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.RechargeDialogActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.FeedApi;
import app.config.CommonAppConfig;
import app.AppRouter;
import app.dialog.ConfirmSheetDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 64, the quick top-up card: it lists the backend's coin packages with the user's coins; buying
 * one creates an order at the backend and opens Google Play, where the (unpaid) buyer cancels: the
 * payment-error sheet shows, the order stays pending and no coins are added.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTopUpTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    @Test
    public void cancelledPurchaseLeavesOrderPendingAndCoinsUnchanged() {
        Map<String, Object> me = server.addUser("5551201", 1, "Buyer");
        String uid = String.valueOf(me.get("id"));
        restoreSession(uid, String.valueOf(me.get("token")));

        AppRouter.openRechargeDialog(null, "gift", "chat_room", false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RechargeDialogActivity.class.getName(), started.getComponent().getClassName());
        RechargeDialogActivity card = Robolectric.buildActivity(RechargeDialogActivity.class, started).setup().get();

        RecyclerView list = card.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        TextView coins = card.findViewById(IdRes.tv_coin_numbers);
        assertEquals("0", coins.getText().toString());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        List<String> texts = Screens.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("330"));
        assertTrue(texts.toString(), texts.contains("USD 4.99"));
        assertTrue(texts.toString(), texts.contains("Hot"));

        // The "Hot" package is chosen; pick the first one instead.
        list.getChildAt(0).performClick();
        card.findViewById(IdRes.btnContinue).performClick();

        Backend.await(() -> !server.orders(uid).isEmpty()
                && card.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals(1, orders.size());
        assertEquals("coins_60", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
        Fragment sheet = card.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment");
        assertTrue(sheet instanceof ConfirmSheetDialog);
        assertTrue(card.getPurchaseError());
        assertEquals("0", coins.getText().toString());
    }

    /** Restores the session the way the app keeps it and loads the user as the app does at start. */
    private static void restoreSession(String uid, String token) {
        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
        FeedApi.getBaseInfo(new listener.PermissionCallback() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onFailure(String msg, Throwable error) {
            }
        }, "");
        Backend.await(() -> CommonAppConfig.getInstance().userBean != null);
    }
}
