package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.main.activity.BlackListActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Job 35: Settings — the blacklist (block, list, unblock) and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBlackListTest {
    private JSONObject me;
    private JSONObject other;

    @Before
    public void signIn() {
        Backend.freshApp();
        me = (JSONObject) (Object) Backend.start().addUser("15550301", 1, "Leo");
        other = (JSONObject) (Object) Backend.start().addUser("15550302", 2, "Nina");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
    }

    @Test
    public void blockedUserIsListedAndCanBeUnblocked() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CommonHttpUtil.setBlack(other.getString("id"));
        Backend.await(() -> me.getJSONArray("black") != null && me.getJSONArray("black").contains(other.getString("id")));

        settings.findViewById(IdRes.btn_black_list).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());

        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(IdRes.black_list);
        Backend.await(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return rows.getChildCount() == 1;
        });
        View row = rows.getChildAt(0);
        assertEquals("Nina", ((TextView) row.findViewById(IdRes.black_name)).getText().toString());

        row.findViewById(IdRes.btn_unblock).performClick();
        Backend.await(() -> me.getJSONArray("black").isEmpty() && list.users.isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(IdRes.black_list_empty).getVisibility());
    }

    @Test
    public void logoutForgetsTheSessionAndOpensSignIn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(IdRes.btn_logout).performClick();
        assertTrue(CommonAppConfig.getInstance().getUid() == null || CommonAppConfig.getInstance().getUid().isEmpty());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
    }
}
