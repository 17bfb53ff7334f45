package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnovo.common.event.MainActivityReadyEvent;
import com.galnovo.main.activity.MainActivity;

import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.FastMatchEnterFragment;
import app.main.FastMatchFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Fast-match variant of the Match tab: FastMatchFragment as the tab's page loads the
 * fast-match settings once the main screen is ready and the tab is shown, and puts the fast-match
 * entry (FastMatchEnterFragment, in-tab mode) in the tab, with the number of users matching now
 * and the price from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FastMatchTabTest {
    @Test
    public void matchTabShowsTheFastMatchEntry() throws Exception {
        Backend.freshApp();
        BackendServer s = Backend.start();
        Map<String, Object> me = s.addUser("5558001", 1, "Ann");
        Map<String, Object> waiting = s.addUser("5558002", 1, "Cid");
        s.addUser("5558003", 2, "Bea");
        // Cid is waiting for a random match right now.
        assertEquals(1009, Backend.call("Match.UserMatch", waiting, "").getIntValue("code"));
        MainActivity main = Screens.launch(me);

        // Nothing in the first commit picks FastMatchFragment for the tab, so it is put in by hand here.
        main.pages[MainActivity.TAB_MATCH].removeFromParent();
        main.pages[MainActivity.TAB_MATCH].onDestroy();
        FastMatchFragment page = new FastMatchFragment(main, main.pageContainer, false);
        page.create();
        page.hide();
        main.pages[MainActivity.TAB_MATCH] = page;
        EventBus.getDefault().post(new MainActivityReadyEvent());
        main.clickMatchTab();

        Backend.await(() -> page.getMatchFragment() != null && page.getMatchFragment().getView() != null);
        Fragment entry = page.getMatchFragment();
        assertTrue(entry instanceof FastMatchEnterFragment);
        assertTrue(((FastMatchEnterFragment) entry).getFastMatchInMainTab());
        assertTrue(page.mContentView.findViewById(IdRes.main_match_v3_view_container_frame) == entry.getView().getParent());
        assertEquals("1", ((TextView) entry.requireView().findViewById(IdRes.fast_match_enter_fragment_match_user_number)).getText().toString());
        String price = ((TextView) entry.requireView().findViewById(IdRes.fast_match_enter_fragment_video_call_price)).getText().toString();
        assertTrue(price, price.matches("\\d+"));
        assertTrue(Arrays.asList(((FastMatchEnterFragment) entry).matchConfig.getLatest_anchor_avatar()).size() == 1);
    }
}
