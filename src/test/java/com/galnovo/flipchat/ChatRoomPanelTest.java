package com.galnovo.flipchat;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.UserHomeActivityV3;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.chat.translate.MessageAdapter;
import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 54: a VIP user opens a host's chat from the Home list (her profile's message button), types a
 * text: it passes the server's send check and shows in the list; the host opens the app, finds the
 * conversation in the messages tab and reads it there.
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
        Screens.rows(list);
        return ((TextView) list.getChildAt(i).findViewById(IdRes.chat_room_msg_text)).getText().toString();
    }

    @Test
    public void vipUserTextReachesTheOtherUser() {
        Map<String, Object> me = server.addUser("5553001", 1, "Mike");
        me.put("isvip", 1);
        Map<String, Object> her = server.addUser("5553002", 2, "Hanna");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        her.put("contain_auth_info", "1");
        her.put("auth_status", "1");
        app.AppPreferences.getInstance().putString(her.get("id") + "isClick", "clickAuthButton");

        ChatRoomActivity mine = Screens.chatFromHome(me, "Hanna");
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

        // Hanna opens the app: the conversation with Mike is in her messages tab, his text in it.
        ChatRoomActivity hers = Screens.chatFromMessages(her, "Mike");
        assertEquals("Mike", ((TextView) hers.findViewById(IdRes.user_name_tv)).getText().toString());
        RecyclerView herList = hers.findViewById(IdRes.recyclerView);
        Backend.await(() -> herList.getAdapter() != null && herList.getAdapter().getItemCount() == 1);
        assertEquals("Hello from Mike", rowText(herList, 0));
        assertFalse(((MessageAdapter) herList.getAdapter()).list.get(0).isFromSelf());
    }
}
