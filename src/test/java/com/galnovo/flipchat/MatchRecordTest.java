package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MatchRecordActivity;
import com.galnovo.one.activity.ChatV2AudienceActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.MatchDeleteDialog;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Match history: the recent-match cover on the Match tab opens the history, newest match
 * first; deleting a record removes it at the backend and from the list; "Call again" calls the
 * host (a VIP user: the live check opens the call screen).
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRecordTest {

    @Test
    public void browseDeleteAndCallAgain() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> me = s.addUser("15550461", 1, "Ann");
        Map<String, Object> bea = s.addUser("15550462", 2, "Bea");
        Map<String, Object> cid = s.addUser("15550463", 2, "Cid");
        bea.put("isauth", 1);
        cid.put("isauth", 1);
        me.put("vip_type", 1);
        me.put("coin", "500");
        String uid = String.valueOf(me.get("id"));
        s.recordMatch(uid, String.valueOf(bea.get("id")));
        s.recordMatch(uid, String.valueOf(cid.get("id")));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Screens.launch(me);
        main.clickMatchTab();
        Backend.await(() -> {
            View cover = main.findViewById(IdRes.main_match_v3_prepare_fragment_recently_matched_cover);
            return cover != null && cover.isShown();
        });
        main.findViewById(IdRes.main_match_v3_prepare_fragment_recently_matched_cover).performClick();
        MatchRecordActivity history = Screens.next(MatchRecordActivity.class);

        RecyclerView pages = history.findViewById(IdRes.rv_record_bottom);
        Backend.await(() -> pages.getAdapter().getItemCount() == 2);
        List<String> shown = Screens.rows(pages);
        assertTrue(shown.toString(), shown.contains("Cid") && !shown.contains("Bea"));

        // Delete Cid's record and confirm: the list reloads with Bea only.
        pages.getChildAt(0).findViewById(IdRes.tv_item_mr_bottom_delete).performClick();
        MatchDeleteDialog[] dialog = new MatchDeleteDialog[1];
        Backend.await(() -> (dialog[0] = (MatchDeleteDialog) history.getSupportFragmentManager()
                .findFragmentByTag("MatchDeleteDialog")) != null && dialog[0].confirmButton != null);
        dialog[0].confirmButton.performClick();
        Backend.await(() -> pages.getAdapter().getItemCount() == 1);
        shown = Screens.rows(pages);
        assertTrue(shown.toString(), shown.contains("Bea") && !shown.contains("Cid"));
        assertEquals(1, Backend.call("Match.GetMatchLog", me, "").getJSONObject("info").getJSONArray("items").size());
        assertFalse(dialog[0].isAdded());

        // Call Bea again: the call screen opens for her.
        pages.getChildAt(0).findViewById(IdRes.tv_item_mr_bottom_call).performClick();
        ChatV2AudienceActivity call = Screens.next(ChatV2AudienceActivity.class);
        assertEquals(String.valueOf(bea.get("id")), call.getAudienceParam().getAnchorId());

        // Delete is tapped on Bea's record and the phone is turned: the history comes back without
        // a delete dialog that has lost whose record it was.
        pages.getChildAt(0).findViewById(IdRes.tv_item_mr_bottom_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shownDialog : ShadowDialog.getShownDialogs()) {
            assertFalse(shownDialog.isShowing() && shownDialog.findViewById(IdRes.bt_md_confirm) != null);
        }
    }
}
