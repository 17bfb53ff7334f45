package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import app.res2.IdRes;
import backend.BackendServer;

/** Job 54: a text typed in the chat shows in the list and reaches the other user through the IM. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTextTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    private ChatRoomActivity openChat(Map<String, Object> me, Map<String, Object> peer) {
        app.config.CommonAppConfig.getInstance().clearLoginInfo();
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(me.get("id")))
                .putString("token", String.valueOf(me.get("token")))
                .putString("txImUserSign", "sig-" + me.get("id"))
                .putBoolean("is_finish_guide", true)
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra(ChatRoomActivity.EXTRA_TO_UID, String.valueOf(peer.get("id")));
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static String rowText(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return ((TextView) list.getChildAt(i).findViewById(IdRes.chat_room_msg_text)).getText().toString();
    }

    @Test
    public void textReachesTheOtherUser() {
        Map<String, Object> me = server.addUser("5551001", 1, "Me");
        Map<String, Object> her = server.addUser("5551002", 2, "Her");

        ChatRoomActivity mine = openChat(me, her);
        mine.findViewById(IdRes.chat_room_send).performClick();
        assertEquals("Type a message first", ShadowToast.getTextOfLatestToast());

        ((EditText) mine.findViewById(IdRes.chat_room_input)).setText("Hello there");
        mine.findViewById(IdRes.chat_room_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView myList = mine.findViewById(IdRes.chat_room_list);
        assertEquals(1, myList.getAdapter().getItemCount());
        assertEquals("Hello there", rowText(myList, 0));
        assertFalse(((app.chat.translate.MessageAdapter) myList.getAdapter()).list.get(0).isSendFail());
        assertEquals("", ((EditText) mine.findViewById(IdRes.chat_room_input)).getText().toString());
        mine.finish();

        // The other user signs in and opens the chat: the message is there, from the first user.
        ChatRoomActivity hers = openChat(her, me);
        RecyclerView herList = hers.findViewById(IdRes.chat_room_list);
        Backend.await(() -> herList.getAdapter().getItemCount() == 1);
        assertEquals("Hello there", rowText(herList, 0));
        assertFalse(((app.chat.translate.MessageAdapter) herList.getAdapter()).list.get(0).isFromSelf());
    }
}
