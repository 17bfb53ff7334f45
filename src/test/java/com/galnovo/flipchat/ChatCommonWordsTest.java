package com.galnovo.flipchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatAddCommonWordsActivity;
import com.galnovo.im.activity.ChatRoomActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 55: a host's chat bar has quick replies; "add" opens the add-phrase screen, the saved
 * phrase is kept by the backend and shows at the top of the chat's quick-reply list; tapping it
 * puts it in the input box.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCommonWordsTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.freshApp();
    }

    @Test
    public void hostAddsAQuickReply() {
        Map<String, Object> host = server.addUser("5553201", 2, "Hanna");
        host.put("isauth", 1);
        Map<String, Object> user = server.addUser("5553202", 1, "Mike");

        ChatRoomActivity chat = Screens.openChat(host, user);
        View wordsButton = chat.findViewById(IdRes.iv_words);
        assertEquals(View.VISIBLE, wordsButton.getVisibility());
        wordsButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View words = chat.panel.wordsPanel;
        // No phrases yet: the empty state with its add button.
        Backend.await(() -> words.findViewById(IdRes.btnAdd).getVisibility() == View.VISIBLE);

        words.findViewById(IdRes.btnAdd).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatAddCommonWordsActivity.class.getName(), next.getComponent().getClassName());
        ChatAddCommonWordsActivity add = Robolectric.buildActivity(ChatAddCommonWordsActivity.class, next).setup().get();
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

        // The backend keeps it: a new chat loads it.
        chat.finish();
        ChatRoomActivity again = Screens.openChat(host, user);
        RecyclerView list2 = again.panel.wordsPanel.findViewById(IdRes.recyclerView);
        Backend.await(() -> list2.getAdapter().getItemCount() == 1);
    }
}
