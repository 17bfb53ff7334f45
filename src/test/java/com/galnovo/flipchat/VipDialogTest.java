package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.VipDialogActivityV2;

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
 * Job 67, buy VIP: the VIP dialog lists the backend's plans with the "Hot" one chosen; paying
 * creates a VIP order at the backend and opens Google Play, where the (unpaid) buyer cancels: the
 * payment-error sheet shows and the order stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    @Test
    public void plansListedAndCancelledSubscriptionLeavesOrderPending() {
        Map<String, Object> me = server.addUser("5551301", 1, "Viewer");
        String uid = String.valueOf(me.get("id"));
        restoreSession(uid, String.valueOf(me.get("token")));

        AppRouter.openVipDialog(RuntimeEnvironment.getApplication(), 1, null, "me");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VipDialogActivityV2.class.getName(), started.getComponent().getClassName());
        VipDialogActivityV2 dialog = Robolectric.buildActivity(VipDialogActivityV2.class, started).setup().get();

        RecyclerView list = dialog.findViewById(IdRes.vip_dialog_activity_v2_recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        List<String> texts = Screens.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("3 months"));
        assertTrue(texts.toString(), texts.contains("USD 24.99"));
        assertTrue(texts.toString(), texts.contains("Hot"));
        assertEquals(1, dialog.getHotIndex());

        dialog.findViewById(IdRes.vip_dialog_activity_v2_pay_button).performClick();
        Backend.await(() -> !server.orders(uid).isEmpty()
                && dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals(1, orders.size());
        assertEquals("vip_3_month", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
        assertTrue(dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") instanceof ConfirmSheetDialog);
        assertFalse(dialog.isFinishing());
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
