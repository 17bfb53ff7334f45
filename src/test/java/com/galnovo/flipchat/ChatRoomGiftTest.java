package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.im.offline.ChatGiftDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Jobs 54/69: in the chat with a host, the gift button of the chat bar opens the gift panel with
 * the backend's gifts and the user's coins; a gift costing more than them is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomGiftTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    private static String rowText(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return ((TextView) list.getChildAt(i).findViewById(IdRes.chat_room_msg_text)).getText().toString();
    }

    @Test
    public void giftToHostWithoutCoinsIsRefused() {
        Map<String, Object> me = server.addUser("5553101", 1, "Mike");
        Map<String, Object> host = server.addUser("5553102", 2, "Hanna");
        host.put("isauth", 1);

        ChatRoomActivity chat = Screens.openChat(me, host);
        chat.findViewById(IdRes.bottom_present_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = chat.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment");
        assertTrue(f instanceof ChatGiftDialog);
        ChatGiftDialog panel = (ChatGiftDialog) f;
        RecyclerView list = panel.getDialog().findViewById(IdRes.gift_panel_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 6);
        TextView coins = panel.getDialog().findViewById(IdRes.gift_panel_coin);
        assertEquals("Coins: 0", coins.getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        list.getChildAt(0).performClick();
        panel.getDialog().findViewById(IdRes.gift_panel_send).performClick();
        Backend.await(() -> "Not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Coins: 0", coins.getText().toString());
    }
}
