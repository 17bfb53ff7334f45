package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * The Match tab, as the main screen builds it (MatchV3Fragment), loads the match settings
 * once shown and, while matching is open, shows the prepare page with the user's name, coins and
 * free matches left today from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {
    @Test
    public void matchTabShowsThePreparePageWithTheUsersCoinsAndFreeMatches() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5551501", 1, "Ann");
        ann.put("coin", "250");

        MainActivity main = Screens.launch(ann);
        main.findViewById(IdRes.main_tab_match).performClick();
        assertEquals(MainActivity.TAB_MATCH, main.currentTab);
        Backend.await(() -> {
            View start = main.findViewById(IdRes.v_match);
            return start != null && start.isShown();
        });
        TextView name = main.findViewById(IdRes.main_match_v3_prepare_fragment_user_nickName);
        assertEquals("Ann", name.getText().toString());
        assertEquals("250", ((TextView) main.findViewById(IdRes.main_match_v3_prepare_fragment_coin_number)).getText().toString());
        Backend.await(() -> "x10".equals(((TextView) main.findViewById(IdRes.tv_count_or_coin)).getText().toString()));
        assertTrue(main.findViewById(IdRes.rcl_count_or_coin).isShown());
    }
}
