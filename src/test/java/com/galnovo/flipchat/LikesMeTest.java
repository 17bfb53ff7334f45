package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.LikesMeActivity;
import com.galnovo.main.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * Two users follow a host; in her messages tab the "likes me" count opens the list of
 * them, newest first; she follows one back (the row shows they like each other) and opens the
 * chat with him from his avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class LikesMeTest {

    private static View rowOf(RecyclerView list, String name) {
        Screens.rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed: " + Screens.rows(list));
    }

    @Test
    public void hostSeesWhoLikesHerFollowsBackAndChats() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> bea = server.addUser("5556101", 2, "Bea");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(bea);
        Map<String, Object> ann = server.addUser("5556102", 1, "Ann");
        Map<String, Object> cal = server.addUser("5556103", 1, "Cal");
        Backend.call("User.SetAttent", ann, "&touid=" + bea.get("id"));
        Backend.call("User.SetAttent", cal, "&touid=" + bea.get("id"));

        MainActivity main = Screens.launch(bea);
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        Backend.await(() -> Screens.rows(tab).contains("2"));
        tab.findViewById(IdRes.main_message_v2_top_match_item_likes_me_view_number).performClick();

        LikesMeActivity page = Screens.next(LikesMeActivity.class);
        RecyclerView list = page.findViewById(IdRes.common_layout_recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Ann"));
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains(page.getString(app.res2.StringRes.message_v2_page_name_likes_me) + "(2)"));
        List<String> rows = Screens.rows(list);
        assertTrue(rows.toString(), rows.indexOf("Cal") < rows.indexOf("Ann"));

        // Follow Ann back: the backend keeps it and her row shows the mutual like.
        View annRow = rowOf(list, "Ann");
        assertEquals(View.GONE, annRow.findViewById(IdRes.iv_like_each_other).getVisibility());
        annRow.findViewById(IdRes.btn_follow).performClick();
        Backend.await(() -> server.follows(String.valueOf(bea.get("id")), String.valueOf(ann.get("id"))));
        Backend.await(() -> rowOf(list, "Ann").findViewById(IdRes.iv_like_each_other).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rowOf(list, "Cal").findViewById(IdRes.iv_like_each_other).getVisibility());

        // Her avatar opens the chat with her.
        rowOf(list, "Ann").findViewById(IdRes.avatar).performClick();
        ChatRoomActivity chat = Screens.next(ChatRoomActivity.class);
        assertEquals(String.valueOf(ann.get("id")), chat.toUid);
        Backend.await(() -> chat.panel != null);
        assertTrue(Screens.visibleTexts(chat).contains("Ann"));
    }
}
