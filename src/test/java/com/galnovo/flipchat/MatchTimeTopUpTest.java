package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovo.main.activity.MatchDownTimeRechargeDialogActivity;

import java.time.Duration;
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
 * Job 44, top up when the free match time runs out: the match screen opens the top-up dialog with
 * the seconds left, which count down; an unpaid dialog closes itself at zero, while one whose
 * payment is under way stays: paying creates an order, Google Play's (unpaid) buyer cancels, the
 * error sheet shows and the order stays pending.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTimeTopUpTest {

    private static MatchDownTimeRechargeDialogActivity open(int seconds) {
        // As MatchBaseActivity does when the free time is nearly over.
        ARouter.getInstance().build("/main/MatchDownTimeRechargeDialogActivity")
                .withString("timeCoin", "10")
                .withInt("timeSeconds", seconds)
                .navigation();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MatchDownTimeRechargeDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MatchDownTimeRechargeDialogActivity.class, started).setup().get();
    }

    @Test
    public void countsDownAndACancelledPurchaseKeepsTheDialogOpen() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550441", 1, "Ned");
        String uid = String.valueOf(me.get("id"));
        Backend.signIn(me);
        Backend.loadProfileAndConfig();

        // Nobody pays: the dialog closes when the seconds are up.
        MatchDownTimeRechargeDialogActivity unpaid = open(3);
        int shown = Integer.parseInt(((TextView) unpaid.findViewById(IdRes.tv_second)).getText().toString());
        assertTrue("shown " + shown, shown > 0 && shown <= 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(unpaid.isFinishing());

        MatchDownTimeRechargeDialogActivity dialog = open(30);
        TextView second = dialog.findViewById(IdRes.tv_second);
        TextView sku = dialog.findViewById(IdRes.tv_sku_coin);
        Backend.await(() -> "750".equals(sku.getText().toString()));
        List<String> texts = Screens.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("USD9.99"));
        assertTrue(texts.toString(), texts.contains("Free now, then 10 coins per minute"));

        dialog.findViewById(IdRes.cl_pay).performClick();
        Backend.await(() -> !server.orders(uid).isEmpty()
                && dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals(1, orders.size());
        assertEquals("coins_650", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
        assertTrue(dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") instanceof ConfirmSheetDialog);

        // The countdown goes on, but the page stays open while the payment is under way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int left = Integer.parseInt(second.getText().toString());
        assertTrue("left " + left, left < 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(dialog.isFinishing());
    }
}
