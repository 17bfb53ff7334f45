package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galnovo.main.activity.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.IdRes;
import app.res2.XmlRes;
import backend.BackendServer;

/**
 * The new-user gift bag: when the app starts, a user who has bought nothing is shown the
 * gift bag on the main screen with the time left on the offer (a day from the first time the
 * backend offered it), counting down; a user who has just signed up is offered free VIP days and
 * claims them.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    @Test
    public void newUserSeesTheGiftBagCountingDown() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550701", 1, "Nia");
        // The remote-config defaults as the sign-in screen set them (enable_new_user_package answers 1).
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(XmlRes.remote_config_defaults);

        MainActivity main = Screens.launch(me);
        View bag = main.findViewById(IdRes.main_gift_bag);
        TextView time = main.findViewById(IdRes.main_gift_bag_time);
        Backend.await(() -> bag.getVisibility() == View.VISIBLE);
        int first = seconds(time.getText().toString());
        assertTrue(time.getText().toString(), first > 24 * 3600 - 60 && first <= 24 * 3600);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int later = seconds(time.getText().toString());
        assertTrue(first + " then " + later, later <= first - 2 && later >= first - 4);
    }

    @Test
    public void newMemberClaimsTheFreeVip() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550703", 1, "Noa");
        me.put("register_gift", 1); // as the backend marks an account made at sign-up

        MainActivity main = Screens.launch(me);
        DialogFragment[] offer = {null};
        Backend.await(() -> (offer[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("NewUserFreeVipDialog")) != null && offer[0].getView() != null);
        assertTrue(Screens.visibleTexts(offer[0].getView()).contains("A gift for new members"));

        offer[0].getView().findViewById(IdRes.claim_button).performClick();
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("ClaimFreeVipSuccessDialog") != null);
        DialogFragment done = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ClaimFreeVipSuccessDialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.visibleTexts(done.getView()).contains("Free VIP claimed!"));
        assertFalse(offer[0].isAdded());
        assertEquals(1, ((Number) me.get("vip_type")).intValue());
        // The note closes itself after a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(done.isAdded());
    }

    @Test
    public void theClaimNoteClosesAfterTheUserLeavesTheApp() {
        Backend.freshApp();
        Map<String, Object> me = Backend.start().addUser("15550704", 1, "Ona");
        me.put("register_gift", 1);
        MainActivity main = Screens.launch(me);
        DialogFragment[] offer = {null};
        Backend.await(() -> (offer[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("NewUserFreeVipDialog")) != null && offer[0].getView() != null);
        offer[0].getView().findViewById(IdRes.claim_button).performClick();
        Backend.await(() -> main.getSupportFragmentManager().findFragmentByTag("ClaimFreeVipSuccessDialog") != null);
        DialogFragment done = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ClaimFreeVipSuccessDialog");
        // Within that second she goes to the home screen, and the main screen saves its state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(done.isAdded());
    }

    /** "hh:mm:ss" as seconds. */
    private static int seconds(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }
}
