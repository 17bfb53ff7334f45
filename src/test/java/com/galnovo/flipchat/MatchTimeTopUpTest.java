package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galnovo.main.activity.MatchAudienceActivity;
import com.galnovo.main.activity.MatchDownTimeRechargeDialogActivity;

import im.zego.zegoexpress.ZegoCloud;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.dialog.ConfirmSheetDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Top up when the free match time runs out: a user without coins is matched with a host
 * from the Match tab; once the host's video plays, the free time counts down and with 15 seconds
 * left the match screen opens the top-up dialog (a minute with the host costs more than the user
 * has). Paying creates an order, Google Play's (unpaid) buyer cancels, the error sheet shows and
 * the order stays pending while the dialog stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTimeTopUpTest {

    @Test
    public void freeTimeRunningOutOpensTheTopUp() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550441", 1, "Ned");
        Map<String, Object> bea = server.addUser("15550442", 2, "Bea");
        bea.put("isauth", 1);
        String uid = String.valueOf(me.get("id"));
        // Bea is waiting for a match on her phone.
        assertEquals(1009, Backend.call("Match.AnchorMatch", bea, "").getIntValue("code"));

        RandomMatchTest.startMatchingFromTab(me);
        MatchAudienceActivity match = Screens.next(MatchAudienceActivity.class);
        Backend.await(() -> match.matchInfo != null);

        // Bea's phone joins the match room and sends her video.
        ZegoCloud.Endpoint beaPhone = new ZegoCloud.Endpoint() {
            final ZegoUser user = new ZegoUser(String.valueOf(bea.get("id")), "Bea");

            @Override
            public ZegoUser user() {
                return user;
            }

            @Override
            public void onUsersChanged(String roomId, boolean added, List<ZegoUser> users) {
            }

            @Override
            public void onStreamsChanged(String roomId, boolean added, List<ZegoStream> streams) {
            }

            @Override
            public void onCommand(String roomId, ZegoUser from, String command) {
            }
        };
        ZegoCloud.join(match.matchInfo.getRoomId(), beaPhone);
        assertTrue(ZegoCloud.publish(match.matchInfo.getRoomId(), beaPhone, match.matchInfo.getPlayStreamId(), 15, 800));

        // Animation frames run only as time moves on (the match screen animates endlessly).
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < 45 && shadowOf(match.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        MatchDownTimeRechargeDialogActivity dialog = Screens.next(MatchDownTimeRechargeDialogActivity.class);
        // It opens once, not again on each tick of that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(match.getApplication()).peekNextStartedActivity());
        int shown = Integer.parseInt(((TextView) dialog.findViewById(IdRes.tv_second)).getText().toString());
        assertTrue("shown " + shown, shown > 0 && shown <= 15);
        TextView sku = dialog.findViewById(IdRes.tv_sku_coin);
        UserCallsHostTest.tick(() -> "750".equals(sku.getText().toString()));
        List<String> texts = Screens.visibleTexts(dialog);
        assertTrue(texts.toString(), texts.contains("USD9.99"));
        assertTrue(texts.toString(), texts.contains("Free now, then 60 coins per minute"));

        dialog.findViewById(IdRes.cl_pay).performClick();
        UserCallsHostTest.tick(() -> !server.orders(uid).isEmpty()
                && dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") != null);
        List<Map<String, Object>> orders = server.orders(uid);
        assertEquals(1, orders.size());
        assertEquals("coins_650", orders.get(0).get("product_id"));
        assertEquals("pending", orders.get(0).get("status"));
        assertTrue(dialog.getSupportFragmentManager().findFragmentByTag("CommonSheetDialogFragment") instanceof ConfirmSheetDialog);

        // The countdown runs out, but the page stays open while the payment is under way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(dialog.isFinishing());
    }
}
