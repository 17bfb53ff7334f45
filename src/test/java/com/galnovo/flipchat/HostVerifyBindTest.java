package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.main.activity.HostVerifyBindActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;
import com.galnovo.main.guide.GuideActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import res.IdRes;

/** A new host enters her agency's invitation code in the guide: a wrong one is refused, the right one binds and goes on. */
@RunWith(RobolectricTestRunner.class)
public class HostVerifyBindTest {
    @Test
    public void wrongCodeIsRefusedRightCodeBindsTheAgency() {
        Backend.freshApp();
        BackendServer s = Backend.start();
        JSONObject owner = (JSONObject) (Object) s.addUser("5552001", 1, "Agency");
        JSONObject host = (JSONObject) (Object) s.addUser("2015550188", 0, null);
        host.put("host", true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A new host signs in with her phone number; the guide asks for her agency's code first.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Screens.next(LoginActivityV2.class).findViewById(IdRes.login_activity_v2_phone_login_button).performClick();
        LoginWithPhoneActivity phone = Screens.next(LoginWithPhoneActivity.class);
        phone.phoneNumEdit.setText("2015550188");
        phone.nextButton.performClick();
        Screens.next(LoginVerifyPhoneActivity.class).verifyCodeView.getEditText().setText(s.lastCode("2015550188"));
        GuideActivity guide = Screens.next(GuideActivity.class);
        HostVerifyBindActivity screen = Screens.next(HostVerifyBindActivity.class);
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
        assertTrue(guide.findViewById(IdRes.ll_girl).isSelected());
    }
}
