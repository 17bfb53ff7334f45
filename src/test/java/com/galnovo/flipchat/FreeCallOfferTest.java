package com.galnovo.flipchat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.one.activity.ChatV2AudienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.anchor.AudiencePlayAndPushFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * A user who has not had the free trial call is offered hosts to call for free when the
 * app starts and its main screen opens; "change" shows other hosts, closing leaves the free-call
 * entry, and tapping a host starts the call with them as the user's free trial, though she has no
 * coins. Checked on what the sheet and the main screen show.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeCallOfferTest {

    @Test
    public void offersHostsAndCallsOne() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        // Ann has no coins.
        Map<String, Object> user = server.addUser("15550711", 1, "Ann");
        String[] names = {"Bea", "Cid", "Dot", "Eve", "Fay"};
        Map<String, String> uidByName = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            uidByName.put(names[i], String.valueOf(server.addUser("1555072" + i, 2, names[i]).get("id")));
        }
        MainActivity main = Screens.launch(user);
        // The offer shows four of the hosts; the fifth is not among them.
        Backend.await(() -> shownNames(main, names).size() == 4);
        List<String> first = shownNames(main, names);
        String notShown = null;
        for (String name : names) {
            if (!first.contains(name)) {
                notShown = name;
            }
        }
        String other = notShown;
        assertTrue(main.findViewById(IdRes.main_free_call).getVisibility() != View.VISIBLE);

        // "change": other hosts, now including the one not shown before.
        sheet(main).findViewById(IdRes.free_call_dialog_change).performClick();
        Backend.await(() -> shownNames(main, names).contains(other));

        // Closing leaves the free-call entry on the main screen.
        sheet(main).findViewById(IdRes.free_call_dialog_close).performClick();
        Backend.await(() -> main.findViewById(IdRes.main_free_call).getVisibility() == View.VISIBLE);
        assertTrue(shownNames(main, names).isEmpty());

        // The entry offers them again; tapping a host calls that host.
        main.findViewById(IdRes.main_free_call).performClick();
        Backend.await(() -> shownNames(main, names).size() == 4);
        RecyclerView list = sheet(main).findViewById(IdRes.free_call_dialog_list);
        View firstRow = list.getChildAt(0);
        String called = uidByName.get(((TextView) firstRow.findViewById(IdRes.free_call_anchor_name)).getText().toString());
        firstRow.performClick();
        Backend.await(() -> server.inCall(called));
        // It is her free trial call: once the host answers (action 4), her call screen takes the trial.
        ChatV2AudienceActivity screen = Screens.next(ChatV2AudienceActivity.class);
        JSONObject answered = new JSONObject();
        answered.put("method", "call");
        answered.put("action", 4);
        answered.put("pull", ((AudiencePlayAndPushFragment) screen.getChatDialog()).getMRoomId() + "_" + called);
        UserCallsHostTest.fromHost(called, String.valueOf(user.get("id")), answered);
        Backend.await(() -> Boolean.TRUE.equals(user.get("free_trial_used")));
    }

    /** The offer sheet's content while it is shown, else null. */
    private static View sheet(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && f.getView() != null && f.getView().isShown()
                    && f.getView().findViewById(IdRes.free_call_dialog_list) != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** The host names the user sees on the offer sheet. */
    private static List<String> shownNames(MainActivity main, String[] names) {
        View sheet = sheet(main);
        List<String> shown = new java.util.ArrayList<>();
        if (sheet == null) {
            return shown;
        }
        List<String> texts = Screens.visibleTexts(sheet);
        for (String name : names) {
            if (texts.contains(name)) {
                shown.add(name);
            }
        }
        return shown;
    }
}
