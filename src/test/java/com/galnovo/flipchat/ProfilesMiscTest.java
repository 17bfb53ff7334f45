package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.BackDoorActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginInvalidActivity;
import com.galnovo.main.activity.MyProfitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.VersionUpdate;
import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Jobs 8, 39, 79, 81: forced re-login, host switcher, withdrawal balance, update check. */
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
        LoginInvalidActivity invalid = Robolectric.buildActivity(LoginInvalidActivity.class).setup().get();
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
            BackDoorActivity door = Robolectric.buildActivity(BackDoorActivity.class).setup().get();
            ((CheckBox) door.findViewById(IdRes.checkbox_2)).performClick();
            assertEquals("http://127.0.0.1:1", CommonAppConfig.HOST);
            assertTrue(door.isFinishing());
        } finally {
            System.clearProperty("api.host.2");
            CommonAppConfig.HOST = before;
        }
    }
}
