package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galnovo.main.activity.MainActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import app.config.CommonAppConfig;
import app.im.offline.ImOfflineTipsDialog;
import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/**
 * The IM ends a host's session (her account signed in on another phone): the app marks her
 * offline at the backend and shows the offline notice; "go online" signs her in to the IM again and
 * the backend shows her online.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPresenceTest {

    @Test
    public void forcedLogoutShowsTheNoticeAndGoOnlineSignsInAgain() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> bea = server.addUser("5556201", 2, "Bea");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(bea);
        bea.put("auth", 2);

        MainActivity main = Screens.launch(bea);
        main.findViewById(IdRes.main_tab_message).performClick();
        Backend.await(() -> CommonAppConfig.getInstance().isImLogin);
        Backend.await(() -> Integer.valueOf(1).equals(bea.get("im_online")));

        // What the IM hands in: this device's session is over.
        TIMManager.getInstance().forceOffline();
        Backend.await(() -> Integer.valueOf(0).equals(bea.get("im_online")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ImOfflineTipsDialog dialog = (ImOfflineTipsDialog) main.getSupportFragmentManager().findFragmentByTag("ImOfflineTipsDialog");
        assertNotNull(dialog);
        TextView content = dialog.getDialog().findViewById(IdRes.im_offline_tips_dialog_content);
        // No count-down in the config: 20 minutes.
        assertEquals(main.getString(StringRes.im_offline_tips, "20"), content.getText().toString());
        assertEquals(TIMManager.TIM_STATUS_LOGOUT, TIMManager.getInstance().getLoginStatus());

        dialog.getDialog().findViewById(IdRes.im_offline_tips_dialog_go_online_button).performClick();
        Backend.await(() -> TIMManager.getInstance().getLoginStatus() == TIMManager.TIM_STATUS_LOGINED);
        assertEquals(String.valueOf(bea.get("id")), TIMManager.getInstance().getLoginUser());
        Backend.await(() -> Integer.valueOf(1).equals(bea.get("im_online")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("ImOfflineTipsDialog"));
    }
}
