package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MyFeedsActivity;
import com.galnovo.main.adapter.MyFeedsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * The Me tab's "My moments" entry lists only the signed-in user's stories (Tweet.my);
 * deleting one after the confirmation removes it from the list and from the backend (Tweet.destroy).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFeedsTest {

    /** An approved host who has seen her approval: the launcher opens the main screen for her. */
    @Test
    public void myStoriesAreListedAndOneIsDeleted() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550301", 2, "Cleo");
        Backend.approvedHost(me);
        Map<String, Object> other = server.addUser("15550302", 2, "Dana");
        String myId = String.valueOf(me.get("id"));
        server.addFeed(myId, "text", "First sunset here", null);
        server.addFeed(String.valueOf(other.get("id")), "text", "Not mine", null);
        server.addFeed(myId, "text", "Coffee and rain", null);

        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView entries = main.getPage(MainActivity.TAB_ME).mContentView.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(entries).contains("My moments"));
        View entry = null;
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (Screens.visibleTexts(entries.getChildAt(i)).contains("My moments")) {
                entry = entries.getChildAt(i);
            }
        }
        assertNotNull(entry);
        entry.performClick();
        MyFeedsActivity page = Screens.next(MyFeedsActivity.class);
        MyFeedsAdapter adapter = MyFeedsActivity.getAdapter(page);
        Backend.await(() -> adapter.getItemCount() == 2);

        RecyclerView list = page.findViewById(IdRes.recyclerView);
        List<String> texts = Screens.rows(list);
        assertTrue(texts.contains("First sunset here"));
        assertTrue(texts.contains("Coffee and rain"));
        assertFalse(texts.contains("Not mine"));

        String deletedId = adapter.getFeeds().get(0).getId();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(IdRes.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                confirm = (DialogFragment) f;
            }
        }
        Dialog dialog = confirm.getDialog();
        dialog.findViewById(IdRes.confirm_button).performClick();
        Backend.await(() -> adapter.getItemCount() == 1);
        assertFalse(deletedId.equals(adapter.getFeeds().get(0).getId()));
        // The backend no longer has it either.
        assertEquals(1, server.feedsOf(myId).size());
        assertEquals(adapter.getFeeds().get(0).getId(), server.feedsOf(myId).get(0).get("id"));

        // Delete is tapped on the other story and the phone is turned: the page comes back without
        // a confirmation that has lost its texts and buttons and could not be closed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(IdRes.delete_button).performClick();
        ShadowLooper.idleMainLooper();
        page.recreate();
        ShadowLooper.idleMainLooper();
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            assertFalse(shownDialog.isShowing());
        }
    }
}
