package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.CommonAppConfig;
import backend.BackendServer;

/** Job 77: a signed-in host confirms a phone number with the code the backend sends to it. */
@RunWith(RobolectricTestRunner.class)
public class HostPhoneVerifyTest {
    @Test
    public void codeSentToThePhoneBindsItToTheHost() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        JSONObject host = (JSONObject) (Object) server.addUser("15550916", 2, "Eva");
        CommonAppConfig.getInstance().setLoginInfo(host.getString("id"), host.getString("token"), false);

        boolean[] configured = {false};
        CommonAppConfig.getInstance().fetchConfig(config -> configured[0] = true);
        Backend.await(() -> configured[0]);

        // As the profile editor's "verify phone" item opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWithPhoneActivity.class).putExtra("isVideo", 1);
        LoginWithPhoneActivity phone = Robolectric.buildActivity(LoginWithPhoneActivity.class, intent).setup().get();
        phone.phoneNumEdit.setText("2015550199");
        phone.nextButton.performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginVerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("isVideo", 0));

        LoginVerifyPhoneActivity verify = Robolectric.buildActivity(LoginVerifyPhoneActivity.class, next).setup().get();
        verify.verifyCodeView.getEditText().setText(server.lastCode("2015550199"));
        Backend.await(verify::isFinishing);
        assertEquals("phone number verified", ShadowToast.getTextOfLatestToast());
        assertTrue(host.getString("mobile").endsWith("2015550199"));
    }
}
