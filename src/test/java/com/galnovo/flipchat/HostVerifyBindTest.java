package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.HostVerifyBeforeActivity;
import com.galnovo.main.activity.HostVerifyBindActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.CommonAppConfig;
import backend.BackendServer;
import res.IdRes;

/** A host enters the agency invitation code: a wrong one is refused, the right one binds and goes on. */
@RunWith(RobolectricTestRunner.class)
public class HostVerifyBindTest {
    @Test
    public void wrongCodeIsRefusedRightCodeBindsTheAgency() {
        Backend.freshApp();
        BackendServer s = Backend.start();
        JSONObject owner = (JSONObject) (Object) s.addUser("5552001", 1, "Agency");
        JSONObject host = (JSONObject) (Object) s.addUser("5552002", 2, "Bea");
        CommonAppConfig.getInstance().setLoginInfo(host.getString("id"), host.getString("token"), false);

        HostVerifyBindActivity screen = Robolectric.buildActivity(HostVerifyBindActivity.class).setup().get();
        EditText code = screen.findViewById(IdRes.etInvitationCode);
        Button next = screen.findViewById(IdRes.btnNext);
        assertFalse(next.isEnabled());

        code.setText("NOPE");
        assertTrue(next.isEnabled());
        next.performClick();
        Backend.await(() -> "Invalid invitation code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(host.getString("family_id"));
        assertFalse(screen.isFinishing());

        // The user retypes the code a moment later (taps closer than 500 ms apart are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        code.setText("F" + owner.getString("id"));
        next.performClick();
        Backend.await(screen::isFinishing);
        assertEquals(owner.getString("id"), host.getString("family_id"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HostVerifyBeforeActivity.class.getName(), started.getComponent().getClassName());
    }
}
