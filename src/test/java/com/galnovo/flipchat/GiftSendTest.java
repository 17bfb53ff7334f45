package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RechargeDialogActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.im.offline.ChatGiftDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Send a gift: in the chat with a host (opened from the messages tab), the gift panel shows
 * the user's coins; a rose (10 coins) is sent and the coins go down by its price, at the backend and
 * on the panel; a gift costing more than the coins left is refused and the top-up card opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {

    @Test
    public void giftTakesItsPriceAndTooFewCoinsOpenTheTopUpCard() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550691", 1, "Ann");
        me.put("coin", "50");
        Map<String, Object> host = server.addUser("15550692", 2, "Bea");
        host.put("isauth", 1);

        ChatGiftDialog panel = Screens.giftPanel(me, host);
        RecyclerView gifts = panel.getDialog().findViewById(IdRes.gift_panel_list);
        TextView coins = panel.getDialog().findViewById(IdRes.gift_panel_coin);
        Backend.await(() -> gifts.getAdapter().getItemCount() == 6 && "Coins: 50".contentEquals(coins.getText()));
        Screens.rows(gifts);
        assertTrue(Screens.visibleTexts(gifts.getChildAt(0)).contains("Rose"));

        gifts.getChildAt(0).performClick();
        panel.getDialog().findViewById(IdRes.gift_panel_send).performClick();
        Backend.await(() -> "Coins: 40".contentEquals(coins.getText()));
        assertEquals("40", String.valueOf(me.get("coin")));
        assertEquals("Gift sent", ShadowToast.getTextOfLatestToast());

        // A kiss costs 50: more than the 40 coins left.
        Screens.rows(gifts);
        assertTrue(Screens.visibleTexts(gifts.getChildAt(2)).contains("Kiss"));
        gifts.getChildAt(2).performClick();
        panel.getDialog().findViewById(IdRes.gift_panel_send).performClick();
        Screens.next(RechargeDialogActivity.class);
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
        assertEquals("40", String.valueOf(me.get("coin")));
        assertEquals("Coins: 40", coins.getText().toString());
    }
}
