package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.main.activity.BlackListActivity;
import com.galnovo.main.activity.CrmPreloadActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import zendalin.PreloadWebViews;

/** Settings from the Me tab's gear — the blacklist (list, unblock), the version and its update check, the agent application, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBlackListTest {
    private Map<String, Object> me;
    private Map<String, Object> other;

    @Before
    public void users() {
        Backend.freshApp();
        me = Backend.start().addUser("15550301", 1, "Leo");
        other = Backend.start().addUser("15550302", 2, "Nina");
    }

    /** Launcher, Me tab, the gear icon: the settings screen. */
    private SettingActivity openSettings() {
        MainActivity main = Screens.launch(me);
        main.findViewById(IdRes.main_tab_me).performClick();
        RecyclerView list = main.findViewById(IdRes.recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Leo"));
        list.findViewById(IdRes.setting_img).performClick();
        return Screens.next(SettingActivity.class);
    }

    @Test
    public void blockedUserIsListedAndCanBeUnblocked() throws Exception {
        // Leo blocked Nina earlier (from her profile's menu).
        assertEquals(0, Backend.call("User.SetBlack", me, "&touid=" + other.get("id")).getIntValue("code"));
        SettingActivity settings = openSettings();
        settings.findViewById(IdRes.btn_black_list).performClick();
        BlackListActivity list = Screens.next(BlackListActivity.class);
        RecyclerView rows = list.findViewById(IdRes.black_list);
        Backend.await(() -> Screens.rows(rows).contains("Nina"));
        View row = rows.getChildAt(0);
        assertEquals("Nina", ((TextView) row.findViewById(IdRes.black_name)).getText().toString());

        row.findViewById(IdRes.btn_unblock).performClick();
        Backend.await(() -> list.users.isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(IdRes.black_list_empty).getVisibility());
        List<?> black = (List<?>) me.get("black");
        assertTrue(black == null || black.isEmpty());
    }

    @Test
    public void logoutForgetsTheSessionAndOpensSignIn() {
        SettingActivity settings = openSettings();
        // Settings shows the app's version, and once a newer release is out, checking offers it.
        assertEquals("1.0.0", settings.versionText.getText().toString());
        Backend.start().setRelease("1.1.0", 2);
        settings.findViewById(IdRes.btn_check_update).performClick();
        Backend.await(() -> settings.getSupportFragmentManager().findFragmentByTag("VersionUpdateDialogV2") != null);
        // Applying to be an agent shows the page that Settings preloaded.
        settings.findViewById(IdRes.btn_apply_agent).performClick();
        CrmPreloadActivity agent = Screens.next(CrmPreloadActivity.class);
        Backend.await(() -> agent.viewMap.get("crm_proxy_apply") != null);
        assertSame(PreloadWebViews.webViews.get("crm_agent_apply"), agent.viewMap.get("crm_proxy_apply"));
        settings.findViewById(IdRes.btn_logout).performClick();
        assertTrue(CommonAppConfig.getInstance().getUid() == null || CommonAppConfig.getInstance().getUid().isEmpty());
        // The sign-in screen is started (not built here: its background video needs a real player).
        assertEquals(LoginActivityV2.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
