package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import androidx.recyclerview.widget.RecyclerView;
import com.galnovo.main.activity.BackDoorActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginInvalidActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.MyProfitActivity;
import com.galnovo.main.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.VersionUpdate;
import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Forced re-login, host switcher (from Settings), withdrawal balance, update check. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesMiscTest {
    private JSONObject user;

    @Before
    public void signIn() {
        Backend.freshApp();
        user = (JSONObject) (Object) Backend.start().addUser("15550177", 2, "Mia");
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), false);
    }

    @Test
    public void profitShowsTheCoinsTheHostHolds() {
        user.put("coin", "350");
        MyProfitActivity profit = Robolectric.buildActivity(MyProfitActivity.class).setup().get();
        Backend.await(() -> "350".equals(profit.canText.getText().toString()));
        assertEquals("350", profit.allText.getText().toString());
        assertEquals(100, profit.votePrice);
    }

    @Test
    public void updateCheckAnswersOptionalUpdateForAnOlderVersion() {
        VersionUpdate.versionName = "0.9.0";
        AtomicReference<String> answer = new AtomicReference<>();
        CommonHttpUtil.checkUpdateV2(0, new NoArrayDataHttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                answer.set(info);
            }
        });
        Backend.await(() -> answer.get() != null);
        assertEquals(1, JSON.parseObject(answer.get()).getIntValue("upgrade"));
    }

    @Test
    public void expiredSessionSignsOutAndOffersSignIn() {
        Backend.signIn(user);
        user.put("token", "ended"); // the session ends on the backend: the launcher's request answers 700
        Robolectric.buildActivity(com.galnovo.flipchat.activity.LauncherActivity.class).setup();
        LoginInvalidActivity invalid = Screens.next(LoginInvalidActivity.class);
        assertEquals("login expired", ((TextView) invalid.findViewById(IdRes.content)).getText().toString());
        assertTrue(CommonAppConfig.getInstance().getUid() == null || CommonAppConfig.getInstance().getUid().isEmpty());
        invalid.findViewById(IdRes.btn_confirm).performClick();
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDoorSwitchesTheApiHost() {
        String before = CommonAppConfig.HOST;
        System.setProperty("api.host.2", "http://127.0.0.1:1");
        try {
            // Launcher, Me tab, the gear; five quick taps on the hidden key show the back-door button.
            java.util.Map<String, Object> leo = Backend.start().addUser("15550178", 1, "Leo");
            MainActivity main = Screens.launch(leo);
            main.findViewById(IdRes.main_tab_me).performClick();
            RecyclerView list = main.findViewById(IdRes.recyclerView);
            Backend.await(() -> Screens.rows(list).contains("Leo"));
            list.findViewById(IdRes.setting_img).performClick();
            SettingActivity settings = Screens.next(SettingActivity.class);
            TextView button = settings.findViewById(IdRes.back_door_button);
            for (int i = 0; i < 5; i++) {
                settings.findViewById(IdRes.back_door_key).performClick();
            }
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            BackDoorActivity door = Screens.next(BackDoorActivity.class);
            ((CheckBox) door.findViewById(IdRes.checkbox_2)).performClick();
            assertEquals("http://127.0.0.1:1", CommonAppConfig.HOST);
            assertTrue(door.isFinishing());
        } finally {
            System.clearProperty("api.host.2");
            CommonAppConfig.HOST = before;
        }
    }
}
