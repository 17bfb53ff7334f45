package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.AppPreferences;
import app.im.offline.ChatGiftDialog;
import app.res2.IdRes;
import backend.BackendServer;

/** The chat's gift panel lists the backend's gifts with the user's coins, and a gift costing more than them is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftPanelTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    @Test
    public void giftWithoutCoinsIsRefused() {
        Map<String, Object> me = server.addUser("5550001", 1, "Me");
        Map<String, Object> her = server.addUser("5550002", 2, "Her");
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(me.get("id")))
                .putString("token", String.valueOf(me.get("token")))
                .putBoolean("is_finish_guide", true)
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra(ChatRoomActivity.EXTRA_TO_UID, String.valueOf(her.get("id")));
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();

        chat.findViewById(IdRes.chat_room_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = chat.getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment");
        assertTrue(f instanceof ChatGiftDialog);
        ChatGiftDialog panel = (ChatGiftDialog) f;
        RecyclerView list = panel.getDialog().findViewById(IdRes.gift_panel_list);
        Backend.await(() -> list.getAdapter().getItemCount() == 6);
        TextView coins = panel.getDialog().findViewById(IdRes.gift_panel_coin);
        assertEquals("Coins: 0", coins.getText().toString());

        panel.getDialog().findViewById(IdRes.gift_panel_send).performClick();
        assertEquals("Choose a gift first", ShadowToast.getTextOfLatestToast());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 800);
        list.getChildAt(0).performClick();
        panel.getDialog().findViewById(IdRes.gift_panel_send).performClick();
        Backend.await(() -> "Not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Coins: 0", coins.getText().toString());
    }
}
