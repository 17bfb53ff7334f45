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

import app.AppPreferences;
import app.chat.translate.MessageAdapter;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 54: the chat screen (ChatRoomActivity with its ChatRoomPanel) shows whom the chat is with; a
 * text typed by a VIP user passes the server's send check, shows in the list and reaches the
 * other user through the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomPanelTest {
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
        // As at start-up: the signed-in user's profile is loaded from the backend.
        boolean[] loaded = {false};
        api.FeedApi.getBaseInfo(new listener.PermissionCallback() {
            @Override
            public void onResult(Object user) {
                loaded[0] = true;
            }

            @Override
            public void onFailure(String message, Throwable error) {
            }
        }, "ChatRoomPanelTest");
        Backend.await(() -> loaded[0]);
        boolean[] configured = {false};
        app.config.CommonAppConfig.getInstance().fetchConfig(config -> configured[0] = true);
        Backend.await(() -> configured[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra(ChatRoomActivity.EXTRA_TO_UID, String.valueOf(peer.get("id")));
        ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> chat.panel != null);
        return chat;
    }

    private static String rowText(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return ((TextView) list.getChildAt(i).findViewById(IdRes.chat_room_msg_text)).getText().toString();
    }

    @Test
    public void vipUserTextReachesTheOtherUser() {
        Map<String, Object> me = server.addUser("5553001", 1, "Mike");
        me.put("isvip", 1);
        Map<String, Object> her = server.addUser("5553002", 2, "Hanna");

        ChatRoomActivity mine = openChat(me, her);
        assertEquals("Hanna", ((TextView) mine.findViewById(IdRes.user_name_tv)).getText().toString());

        EditText edit = mine.findViewById(IdRes.edit);
        edit.setText("Hello from Mike");
        mine.findViewById(IdRes.view_chat_room_btn_send).performClick();
        RecyclerView myList = mine.findViewById(IdRes.recyclerView);
        Backend.await(() -> myList.getAdapter() != null && myList.getAdapter().getItemCount() == 1);
        MessageAdapter adapter = (MessageAdapter) myList.getAdapter();
        Backend.await(() -> !adapter.list.get(0).isLoading());
        assertFalse(adapter.list.get(0).isSendFail());
        assertEquals("Hello from Mike", rowText(myList, 0));
        assertEquals("", edit.getText().toString());
        mine.finish();

        // The other user opens the chat: the message is there, from Mike.
        ChatRoomActivity hers = openChat(her, me);
        assertEquals("Mike", ((TextView) hers.findViewById(IdRes.user_name_tv)).getText().toString());
        RecyclerView herList = hers.findViewById(IdRes.recyclerView);
        Backend.await(() -> herList.getAdapter() != null && herList.getAdapter().getItemCount() == 1);
        assertEquals("Hello from Mike", rowText(herList, 0));
        assertFalse(((MessageAdapter) herList.getAdapter()).list.get(0).isFromSelf());
    }
}
