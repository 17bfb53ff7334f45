package com.galnovo.flipchat;

import com.galnovo.im.activity.ChatManageCommonWordsActivity;

import static org.junit.Assert.assertTrue;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.im.activity.ChatAddCommonWordsActivity;
import com.galnovo.im.activity.ChatManageCommonWordsActivity;
import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A host's chat bar has quick replies; "add" opens the add-phrase screen, the saved
 * phrase is kept by the backend and shows at the top of the chat's quick-reply list; tapping it
 * puts it in the input box. The manage screen deletes one phrase and edits another, on the backend too.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCommonWordsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    /** From the app icon: the host's Home, her contacts list, the user's message button. */
    private static ChatRoomActivity chatFromHostHome(Map<String, Object> host, String userName) {
        MainActivity main = Screens.launch(host);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        androidx.fragment.app.Fragment contacts = ((HomeFragment) main.getPage(MainActivity.TAB_HOME)).pagerAdapter.getItem(0);
        Backend.await(() -> contacts.getView() != null && Screens.rows(list(contacts)).contains(userName));
        RecyclerView list = list(contacts);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains(userName)) {
                list.getChildAt(i).findViewById(IdRes.iv_home_message).performClick();
            }
        }
        ChatRoomActivity chat = Screens.next(ChatRoomActivity.class);
        Backend.await(() -> chat.panel != null);
        return chat;
    }

    private static RecyclerView list(androidx.fragment.app.Fragment page) {
        return ((CommonRefreshView) page.getView().findViewById(IdRes.refreshView)).mRecyclerView;
    }

    @Test
    public void hostAddsAQuickReply() throws Exception {
        Map<String, Object> host = server.addUser("5553201", 2, "Hanna");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(host);
        Map<String, Object> user = server.addUser("5553202", 1, "Mike");
        // Mike follows Hanna: he is one of her contacts.
        Backend.call("User.SetAttent", user, "&touid=" + host.get("id"));

        ChatRoomActivity chat = chatFromHostHome(host, "Mike");
        View wordsButton = chat.findViewById(IdRes.iv_words);
        assertEquals(View.VISIBLE, wordsButton.getVisibility());
        wordsButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View words = chat.panel.wordsPanel;
        // No phrases yet: the empty state with its add button.
        Backend.await(() -> words.findViewById(IdRes.btnAdd).getVisibility() == View.VISIBLE);

        words.findViewById(IdRes.btnAdd).performClick();
        ChatAddCommonWordsActivity add = Screens.next(ChatAddCommonWordsActivity.class);
        ((EditText) add.findViewById(IdRes.etCommonWords)).setText("Hi, nice to meet you!");
        add.findViewById(IdRes.ivCommit).performClick();
        Backend.await(add::isFinishing);

        RecyclerView list = words.findViewById(IdRes.recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 600);
        TextView row = list.getChildAt(0).findViewById(IdRes.tv_words);
        assertEquals("Hi, nice to meet you!", row.getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("Hi, nice to meet you!", ((EditText) chat.findViewById(IdRes.edit)).getText().toString());

        // The backend keeps it: the chat opened again loads it.
        chat.finish();
        ChatRoomActivity again = chatFromHostHome(host, "Mike");
        RecyclerView list2 = again.panel.wordsPanel.findViewById(IdRes.recyclerView);
        Backend.await(() -> list2.getAdapter().getItemCount() == 1);
    }

    /** The phrases of the manage screen's rows, in order. */
    private static List<String> phrases(RecyclerView list) {
        Screens.rows(list);
        List<String> phrases = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            phrases.add(((TextView) list.getChildAt(i).findViewById(IdRes.tv_words)).getText().toString());
        }
        return phrases;
    }

    @Test
    public void hostDeletesAndEditsQuickReplies() throws Exception {
        Map<String, Object> host = server.addUser("5553203", 2, "Hanna");
        Backend.approvedHost(host);
        Map<String, Object> user = server.addUser("5553204", 1, "Mike");
        Backend.call("User.SetAttent", user, "&touid=" + host.get("id"));
        for (String phrase : new String[] {"Hello", "How are you", "Bye"}) {
            Backend.call("Im.AddCommonWords", host, "&content=" + phrase.replace(" ", "%20"));
        }

        // The chat's quick replies, then their manage row.
        ChatRoomActivity chat = chatFromHostHome(host, "Mike");
        chat.findViewById(IdRes.iv_words).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        RecyclerView panelList = chat.panel.wordsPanel.findViewById(IdRes.recyclerView);
        Backend.await(() -> panelList.getAdapter().getItemCount() == 3);
        chat.panel.wordsPanel.findViewById(IdRes.view_manage).performClick();
        ChatManageCommonWordsActivity manage = Screens.next(ChatManageCommonWordsActivity.class);
        RecyclerView list = manage.findViewById(IdRes.recyclerView);
        assertEquals(List.of("Bye", "How are you", "Hello"), phrases(list));

        // Deleting the middle phrase removes only it, here and on the backend.
        list.getChildAt(1).findViewById(IdRes.fl_delete).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(Screens.visibleTexts(manage).contains("Quick replies (2/15)"));
        assertEquals(2, Backend.call("Im.GetCommonWords", host, "").getJSONArray("info").size());

        // Editing the first one replaces its text.
        Screens.rows(list);
        list.getChildAt(0).findViewById(IdRes.tv_edit).performClick();
        ChatAddCommonWordsActivity edit = Screens.next(ChatAddCommonWordsActivity.class);
        ((EditText) edit.findViewById(IdRes.etCommonWords)).setText("See you soon");
        edit.findViewById(IdRes.ivCommit).performClick();
        Backend.await(edit::isFinishing);
        Backend.await(() -> phrases(list).contains("See you soon"));
        assertEquals(List.of("See you soon", "Hello"), phrases(list));
    }
}
