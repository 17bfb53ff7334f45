package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galnovo.main.activity.VipDialogActivityV2;
import com.galnovo.main.activity.VipNewActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppRouter;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 67, the VIP page (openVip, e.g. "Become VIP" on the Me tab): it shows the VIP privileges and
 * that the user is not VIP yet; "Become VIP" opens the VIP purchase dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    @Test
    public void showsPrivilegesAndOpensThePurchaseDialog() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550671", 1, "Pia");
        Backend.signIn(me);
        Backend.loadProfileAndConfig();

        AppRouter.openVip("me_BecomeVIP");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VipNewActivity.class.getName(), started.getComponent().getClassName());
        VipNewActivity page = Robolectric.buildActivity(VipNewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("You are not a VIP member yet"));
        assertTrue(texts.toString(), texts.contains("VIP badge"));

        page.findViewById(IdRes.vip_new_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(VipDialogActivityV2.class.getName(), dialog.getComponent().getClassName());
    }
}
