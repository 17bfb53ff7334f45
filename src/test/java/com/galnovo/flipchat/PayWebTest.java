package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.event.WebPayResultEvent;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.PayWebActivity;
import com.galnovo.main.activity.RechargeActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Web checkout: in the coin store (Me tab, "Coins") the largest package can also be paid by
 * card; choosing it creates an order and opens the pay page on the provider's checkout link for
 * that order. When the checkout page reports its result through the page's "android" bridge (here:
 * declined), the message shows, the page closes, the result goes out to the pay screens, and the
 * order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebTest {
    private final List<WebPayResultEvent> results = new ArrayList<>();

    @Subscribe
    public void onResult(WebPayResultEvent event) {
        results.add(event);
    }

    @Test
    public void cardCheckoutOpensThePayPageAndItsResultClosesIt() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550661", 1, "Kai");
        String uid = String.valueOf(me.get("id"));

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        Screens.meEntry(main, "Coins").performClick();
        RechargeActivity store = Screens.next(RechargeActivity.class);
        RecyclerView list = store.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        Screens.rows(list);
        View largest = list.getChildAt(4);
        assertTrue(Screens.visibleTexts(largest).contains("4800"));
        largest.performClick();
        store.findViewById(IdRes.btnConfirm).performClick();

        // Two ways to pay: the buyer picks the card.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ways = (DialogFragment) store.getSupportFragmentManager().findFragmentByTag("PayChannelDialogFragment");
        ViewGroup channels = ways.getDialog().findViewById(IdRes.pay_channel_list);
        assertEquals(2, channels.getChildCount());
        View card = channels.getChildAt(1);
        assertTrue(Screens.visibleTexts(card).contains("Card"));
        card.performClick();

        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PayWebActivity> controller = Robolectric.buildActivity(PayWebActivity.class, started).setup();
        PayWebActivity page = controller.get();
        assertEquals(1, server.orders(uid).size());
        String orderId = String.valueOf(server.orders(uid).get(0).get("order_id"));
        WebView web = page.findViewById(IdRes.pay_wv);
        assertEquals("https://pay.example/checkout?order=" + orderId, shadowOf(web).getLastLoadedUrl());

        EventBus.getDefault().register(this);
        try {
            Object bridge = shadowOf(web).getJavascriptInterface("android");
            Method close = bridge.getClass().getMethod("close", String.class, String.class);
            close.invoke(bridge, "failed", "Card declined");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Card declined", ShadowToast.getTextOfLatestToast());
            assertTrue(page.isFinishing());
            assertEquals(1, results.size());
            assertEquals("failed", results.get(0).isSuccess());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("pending", server.orders(uid).get(0).get("status"));
        assertEquals("0", me.get("coin"));

        // The closed page is destroyed without a crash, and its web view is destroyed with it.
        controller.pause().stop().destroy();
        assertTrue(page.isDestroyed());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

}
