package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galnovo.common.event.WebPayResultEvent;
import com.galnovo.main.activity.PayWebActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.AppRouter;
import app.res2.IdRes;

/**
 * Job 66, web checkout: the pay page opens the checkout link it was given; when the checkout page
 * reports its result through the page's "android" bridge, the message shows, the page closes and
 * the result goes out to the pay screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebTest {
    private final List<WebPayResultEvent> results = new ArrayList<>();

    @Subscribe
    public void onResult(WebPayResultEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() {
        Backend.start();
        Backend.freshApp();
    }

    @Test
    public void checkoutResultClosesThePage() throws Exception {
        AppRouter.openPayWeb("https://checkout.example/pay?order=CO7", "Card", "CO7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), started.getComponent().getClassName());
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, started).setup().get();
        WebView web = page.findViewById(IdRes.pay_wv);
        assertEquals("https://checkout.example/pay?order=CO7", shadowOf(web).getLastLoadedUrl());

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
    }
}
