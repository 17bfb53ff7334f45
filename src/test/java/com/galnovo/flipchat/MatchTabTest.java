package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void tappedFaceEffectIsShownAsSelected() {
        Backend.freshApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Screens.launch(Backend.start().addUser("5551502", 1, "Ann"));
        main.findViewById(IdRes.main_tab_match).performClick();
        Backend.await(() -> {
            View start = main.findViewById(IdRes.v_match);
            return start != null && start.isShown();
        });
        main.findViewById(IdRes.main_match_v3_prepare_fragment_mask_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView effects = ShadowDialog.getLatestDialog()
                .findViewById(app.resource.IdRes.beauty_single_face_effect_dialog_recyclerView);
        Screens.rowWith(effects, "bluebird").findViewById(IdRes.control_recycler_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.rowWith(effects, "bluebird").findViewById(IdRes.control_recycler_img).getBackground());
        assertNull(Screens.rowWith(effects, "none").findViewById(IdRes.control_recycler_img).getBackground());
    }
}
