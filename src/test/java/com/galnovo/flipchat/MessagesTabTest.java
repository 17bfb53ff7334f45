package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * The messages tab lists the user's conversations with their last message and unread count,
 * counts the new fans and shows the payment banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void showsTheConversationAndOpensIt() throws Exception {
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

        // Bea follows Ann; the messages page has a payment banner.
        assertEquals(0, Backend.call("User.SetAttent", bea, "&touid=" + ann.get("id")).getIntValue("code"));
        server.addBanner("message", "Coins sale", "http://127.0.0.1/sale.png", "http://127.0.0.1/sale?from=banner");

        // Ann opens the app and the messages tab.
        MainActivity main = Screens.launch(ann);
        main.findViewById(IdRes.main_tab_message).performClick();
        assertEquals(MainActivity.TAB_MESSAGE, main.currentTab);
        RecyclerView list = main.findViewById(IdRes.main_message_v2_recycler);
        Backend.await(() -> Screens.rows(list).contains("Hi Ann, free tonight?") && Screens.rows(list).contains("+1")
                && list.findViewById(IdRes.iv_user_message_payment_banner) != null);
        List<String> texts = Screens.rows(list);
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
        assertNotNull(row);
        row.itemView.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        ChatRoomActivity chat = Screens.next(ChatRoomActivity.class);
        assertEquals(String.valueOf(bea.get("id")), chat.getIntent().getStringExtra(ChatRoomActivity.EXTRA_TO_UID));
    }
}
