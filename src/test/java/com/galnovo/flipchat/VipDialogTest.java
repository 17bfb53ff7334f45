package com.galnovo.flipchat;

import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VipDialogActivityV2;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ConfirmSheetDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Buy VIP: a user who is no VIP taps the avatar on the Me tab and is offered VIP; the dialog
 * lists the backend's plans with the "Hot" one chosen; paying creates a VIP order at the backend
 * and opens Google Play, where the (unpaid) buyer cancels: the payment-error sheet shows and the
 * order stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {

    @Test
    public void plansListedAndCancelledSubscriptionLeavesOrderPending() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("5551301", 1, "Viewer");
        String uid = String.valueOf(me.get("id"));

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView meList = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        View[] avatar = {null};
        Backend.await(() -> Screens.rows(meList).contains("Viewer")
                && (avatar[0] = meList.findViewById(IdRes.main_me_v3_top_avatar_item_avatar)) != null);
        avatar[0].performClick();
        VipDialogActivityV2 dialog = Screens.next(VipDialogActivityV2.class);

        RecyclerView list = dialog.findViewById(IdRes.vip_dialog_activity_v2_recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        List<String> texts = Screens.rows(list);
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
        assertEquals(0, ((Number) me.get("vip_type")).intValue());
    }
}
