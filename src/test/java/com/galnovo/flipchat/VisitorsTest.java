package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VisitorsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/**
 * Whoever opened my profile is listed on my visitors page (messages tab), newest first;
 * "say hi" opens the chat with that visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {

    @Test
    public void profileVisitorsAreListedNewestFirstAndGreeted() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ivy = server.addUser("15550331", 2, "Ivy");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(ivy);
        Map<String, Object> tom = server.addUser("15550332", 1, "Tom");
        Map<String, Object> sam = server.addUser("15550333", 1, "Sam");
        // Tom, then Sam, open Ivy's profile in their apps.
        assertEquals(0, Backend.call("User.GetUserHome", tom, "&touid=" + ivy.get("id")).getIntValue("code"));
        assertEquals(0, Backend.call("User.GetUserHome", sam, "&touid=" + ivy.get("id")).getIntValue("code"));

        MainActivity main = Screens.launch(ivy);
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(StringRes.visitor_activity_page_name);
        Backend.await(() -> Screens.rows(tab).contains(rowTitle));
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (Screens.visibleTexts(tab.getChildAt(i)).contains(rowTitle)) {
                tab.getChildAt(i).findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
            }
        }

        VisitorsActivity page = Screens.next(VisitorsActivity.class);
        RecyclerView list = page.findViewById(IdRes.common_layout_recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Tom") && list.getChildCount() == 2);
        assertEquals("Sam", ((TextView) list.getChildAt(0).findViewById(IdRes.visitor_item_nickName)).getText().toString());
        assertEquals("Tom", ((TextView) list.getChildAt(1).findViewById(IdRes.visitor_item_nickName)).getText().toString());

        // "Say hi" to Sam opens the chat with him.
        View sayHi = list.getChildAt(0).findViewById(IdRes.visitor_item_say_hi_button);
        assertTrue(sayHi.isShown());
        sayHi.performClick();
        ChatRoomActivity chat = Screens.next(ChatRoomActivity.class);
        assertEquals(String.valueOf(sam.get("id")), chat.toUid);
    }
}
