package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnovo.main.activity.NovicePackDialogActivity;
import com.galnovo.main.activity.RechargeDialogActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.FeedApi;
import app.config.CommonAppConfig;
import app.AppRouter;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * The new-user coin pack: with the special-offer switch on, closing the top-up card opened
 * from the coin store without buying offers the pack the backend still has for this user (its
 * coins, price and original price); buying it creates an order for the pack's product.
 */
@RunWith(RobolectricTestRunner.class)
public class NovicePackOfferTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
        Map<String, Object> remote = new HashMap<>();
        remote.put("enable_popup_special_offer_after_close_normal", 1);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
    }

    /** The switch map replaced the app's defaults, which later tests read: they are put back. */
    @After
    public void restoreRemoteDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(app.res2.XmlRes.remote_config_defaults);
    }

    @Test
    public void closingTopUpOffersThePack() {
        Map<String, Object> me = server.addUser("5551401", 1, "Newbie");
        String uid = String.valueOf(me.get("id"));
        restoreSession(uid, String.valueOf(me.get("token")));

        // Started mid-way: the card opened "from recharge" is reached only through deep paths (no coins to answer a call or to open burn-after-reading media); QuickTopUpTest reaches the card from the launcher.
        AppRouter.openRechargeDialog(null, "recharge", "coin_store", false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RechargeDialogActivity card = Robolectric.buildActivity(RechargeDialogActivity.class, started).setup().get();
        Backend.await(card::getSpecialOfferEnabled);

        card.findViewById(IdRes.ivClose).performClick();
        assertTrue(card.isFinishing());
        Intent offer = shadowOf(card).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals(NovicePackDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("special_offer", offer.getStringExtra("from"));

        NovicePackDialogActivity pack = Robolectric.buildActivity(NovicePackDialogActivity.class, offer).setup().get();
        TextView coins = pack.findViewById(IdRes.tvCoinNum);
        Backend.await(() -> "800".contentEquals(coins.getText()));
        assertEquals("USD 0.99", ((TextView) pack.findViewById(IdRes.tvNowPrice)).getText().toString());
        assertEquals("(Original price USD 4.99)", ((TextView) pack.findViewById(IdRes.tvOldPrice)).getText().toString());
        assertEquals(View.INVISIBLE, pack.findViewById(IdRes.tvTime).getVisibility());

        pack.findViewById(IdRes.btnContinue).performClick();
        Backend.await(() -> !server.orders(uid).isEmpty()
                && pack.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals("coin_newuser_600", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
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
