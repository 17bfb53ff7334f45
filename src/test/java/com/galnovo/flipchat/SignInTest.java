package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.galnovo.common.webview.WebViewActivity;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.main.activity.FacebookResultCallback;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.LoginWithPhoneActivity;
import com.galnovo.main.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/** Signing in with a phone number and the code the backend sends to it. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;

    @Before
    public void setUp() {
        Backend.freshApp();
        server = Backend.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private Intent nextStarted() {
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginVerifyPhoneActivity askForCode(String number) {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivityV2 login = open(LoginActivityV2.class);
        login.findViewById(IdRes.login_activity_v2_phone_login_button).performClick();
        LoginWithPhoneActivity phone = open(LoginWithPhoneActivity.class);
        phone.phoneNumEdit.setText(number);
        phone.nextButton.performClick();
        return open(LoginVerifyPhoneActivity.class);
    }

    @Test
    public void phoneNumberAndSmsCodeSignANewUserInAndOpenTheGuide() {
        LoginVerifyPhoneActivity verify = askForCode("2015550123");
        verify.verifyCodeView.getEditText().setText(server.lastCode("2015550123"));

        open(GuideActivity.class);
        assertTrue(CommonAppConfig.getInstance().getUid().matches("\\d+"));
        assertTrue(CommonAppConfig.getInstance().getToken().length() > 0);
        assertEquals(null, server.lastCode("2015550123"));
    }

    /** The Facebook SDK's result goes on to the app's own third-party sign-in. */
    @Test
    public void facebookResultSignsInThroughTheBackend() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivityV2 login = open(LoginActivityV2.class);
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user-1",
                null, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        new FacebookResultCallback(login).onSuccess(new LoginResult(token, null, Set.of(), Set.of()));

        open(GuideActivity.class);
        assertTrue(CommonAppConfig.getInstance().getUid().matches("\\d+"));
    }

    /** A Google sign-in that comes back without an account shows the failure tip. */
    @Test
    public void cancelledGoogleSignInShowsTheFailureTip() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivityV2 login = open(LoginActivityV2.class);
        login.onActivityResult(10002, Activity.RESULT_CANCELED, null);

        assertEquals(login.getString(StringRes.login_failed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("", CommonAppConfig.getInstance().getUid());
    }

    /** The terms links open the agreement pages in the app's web screen. */
    @Test
    public void agreementLinksOpenTheirPages() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        LoginActivityV2 login = open(LoginActivityV2.class);
        login.findViewById(IdRes.btn_tip).performClick();
        WebViewActivity agreement = open(WebViewActivity.class);
        assertEquals("https://h5.app.example/agreement/agreement1.html",
                shadowOf(agreement.webView).getLastLoadedUrl());

        login.findViewById(IdRes.btn_service).performClick();
        WebViewActivity service = open(WebViewActivity.class);
        assertEquals("https://h5.app.example/agreement/server1.html", shadowOf(service.webView).getLastLoadedUrl());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessageAndKeepsTheUserOut() {
        LoginVerifyPhoneActivity verify = askForCode("2015550124");
        String code = server.lastCode("2015550124");
        verify.verifyCodeView.getEditText().setText("000000".equals(code) ? "111111" : "000000");

        Backend.await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(code, server.lastCode("2015550124"));
    }
}
