package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.RechargeActivity;
import com.galnovo.main.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** The wallet shows the signed-in user's coin balance as the backend holds it, and its top-up button opens the coin store. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void walletShowsTheBalanceAndOpensTheStore() {
        Backend.freshApp();
        JSONObject user = (JSONObject) (Object) Backend.start().addUser("15550721", 1, "Rex");
        user.put("coin", "1250");
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), false);

        // Built by hand: nothing in the first commit starts WalletActivity.
        ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup();
        WalletActivity wallet = screen.get();
        TextView coin = wallet.findViewById(IdRes.coin);
        Backend.await(() -> "1250".equals(coin.getText().toString()));

        // The balance is read again when the screen comes back.
        user.put("coin", "1100");
        screen.pause().resume();
        Backend.await(() -> "1100".equals(coin.getText().toString()));

        wallet.findViewById(IdRes.btn_charge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(RechargeActivity.class.getName(), started.getComponent().getClassName());
    }
}
