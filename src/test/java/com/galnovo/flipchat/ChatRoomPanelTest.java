package com.galnovo.flipchat;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        ChatRoomActivity mine = Screens.openChat(me, her);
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
        ChatRoomActivity hers = Screens.openChat(her, me);
        assertEquals("Mike", ((TextView) hers.findViewById(IdRes.user_name_tv)).getText().toString());
        RecyclerView herList = hers.findViewById(IdRes.recyclerView);
        Backend.await(() -> herList.getAdapter() != null && herList.getAdapter().getItemCount() == 1);
        assertEquals("Hello from Mike", rowText(herList, 0));
        assertFalse(((MessageAdapter) herList.getAdapter()).list.get(0).isFromSelf());
    }
}
