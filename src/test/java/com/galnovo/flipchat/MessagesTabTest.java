package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/** Job 16: the messages tab lists the user's conversations with their last message and unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return Screens.visibleTexts(list);
    }

    @Test
    public void showsTheConversationAndOpensIt() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5552001", 1, "Ann");
        Map<String, Object> bea = server.addUser("5552002", 2, "Bea");

        // Bea, signed in to the IM on her phone, writes to Ann.
        TIMManager.getInstance().login(String.valueOf(bea.get("id")), "sig-" + bea.get("id"), null);
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Hi Ann, free tonight?");
        message.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(ann.get("id")))
                .sendMessage(message, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Ann opens the app's main screen and the messages tab.
        Backend.signIn(ann);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.main_tab_message).performClick();
        assertEquals(MainActivity.TAB_MESSAGE, main.currentTab);
        RecyclerView list = main.findViewById(IdRes.main_message_v2_recycler);
        Backend.await(() -> rows(list).contains("Hi Ann, free tonight?"));
        List<String> texts = rows(list);
        assertTrue(texts.toString(), texts.contains("Bea"));
        assertTrue(texts.toString(), texts.contains("1"));

        // Tapping the conversation opens the chat with Bea.
        RecyclerView.ViewHolder row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (Screens.visibleTexts(holder.itemView).contains("Bea")) {
                row = holder;
            }
        }
        row.itemView.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(String.valueOf(bea.get("id")), started.getStringExtra(ChatRoomActivity.EXTRA_TO_UID));
    }
}
