package com.galnovo.flipchat;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.common.welsario.WelsaRioPhotoActivity;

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
 * A VIP user opens a host's chat from the Home list (her profile's message button), types a
 * text (an emoji put in and deleted again): it passes the server's send check and shows in the list
 * with its translation into her language; her private photo comes as a message and opens once paid;
 * the host opens the app, finds the conversation in the messages tab and reads it there.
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
        me.put("coin", "100");
        Map<String, Object> her = server.addUser("5553002", 2, "Hanna");
        her.put("language", "2");
        Map<String, Object> photo = server.addPrivateMedia("photo", (String) her.get("id"), "http://127.0.0.1/p1.jpg", 30);
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        her.put("contain_auth_info", "1");
        her.put("auth_status", "1");
        app.AppPreferences.getInstance().putString(her.get("id") + "isClick", "clickAuthButton");

        ChatRoomActivity mine = Screens.chatFromHome(me, "Hanna");
        assertEquals("Hanna", ((TextView) mine.findViewById(IdRes.user_name_tv)).getText().toString());

        EditText edit = mine.findViewById(IdRes.edit);
        edit.setText("Hello from Mike");
        edit.setSelection(edit.length());
        // An emoji from the panel, then its delete key: the whole emoji goes.
        ViewPager faces = mine.panel.facePanel.findViewById(IdRes.viewPager);
        faces.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        Screens.find(faces, "\uD83D\uDE00").performClick();
        assertEquals("Hello from Mike[grin]", edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), android.text.style.ImageSpan.class).length);
        Screens.find(faces, "\u232B").performClick();
        mine.findViewById(IdRes.view_chat_room_btn_send).performClick();
        RecyclerView myList = mine.findViewById(IdRes.recyclerView);
        Backend.await(() -> myList.getAdapter() != null && myList.getAdapter().getItemCount() == 2);
        MessageAdapter adapter = (MessageAdapter) myList.getAdapter();
        Backend.await(() -> !adapter.list.get(1).isLoading());
        assertFalse(adapter.list.get(1).isSendFail());
        assertEquals("Hello from Mike", rowText(myList, 1));
        // Hanna reads Spanish: the translation shows under the text.
        assertEquals("[es] Hello from Mike", ((TextView) myList.getChildAt(1).findViewById(IdRes.chat_room_msg_translate)).getText().toString());
        assertEquals("", edit.getText().toString());

        // Her private photo came as a message when he wrote to her: a tap asks for its 30 coins, then it opens.
        assertEquals("[Photo]", rowText(myList, 0));
        myList.getChildAt(0).performClick();
        Backend.await(() -> mine.getSupportFragmentManager().findFragmentByTag("PayGuideDialogFragment") != null);
        ((DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("PayGuideDialogFragment")).getDialog()
                .findViewById(IdRes.pay_guide_dialog_confirm).performClick();
        WelsaRioPhotoActivity opened = Screens.next(WelsaRioPhotoActivity.class);
        assertEquals(photo.get("id"), opened.getIntent().getStringExtra("photoId"));
        assertEquals("70", me.get("coin"));
        mine.finish();

        // Hanna opens the app: the conversation with Mike is in her messages tab, his text in it.
        ChatRoomActivity hers = Screens.chatFromMessages(her, "Mike");
        assertEquals("Mike", ((TextView) hers.findViewById(IdRes.user_name_tv)).getText().toString());
        RecyclerView herList = hers.findViewById(IdRes.recyclerView);
        Backend.await(() -> herList.getAdapter() != null && herList.getAdapter().getItemCount() == 2);
        assertEquals("Hello from Mike", rowText(herList, 1));
        assertFalse(((MessageAdapter) herList.getAdapter()).list.get(1).isFromSelf());
    }
}
