package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.content.Context;
import com.galnovo.flipchat.activity.LauncherActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.AppPreferences;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/** The start, from the Application and the launcher to the screen the session leads to. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Backend.freshApp();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private Intent nextStarted() {
        Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshStartLoadsConfigAndLandsOnSignIn() throws Exception {
        try (ServerSocket down = new ServerSocket(0)) { CommonAppConfig.HOST = "http://127.0.0.1:" + down.getLocalPort(); }
        assertTrue(app instanceof AppContext);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Backend.start(); // the backend refused the first request; it comes up and the launcher's retry reaches it

        Intent next = nextStarted();
        assertEquals(LoginActivityV2.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals("Diamonds", CommonAppConfig.getInstance().configBean.getVotesName());

        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, next).setup().get();
        Screens.print(login);
        List<String> texts = Screens.visibleTexts(login);
        assertTrue(texts.contains(login.getString(StringRes.login_with_facebook)));
        assertTrue(texts.contains(login.getString(StringRes.login_with_google)));
        assertTrue(texts.contains(login.getString(StringRes.login_with_phone)));
    }

    @Test
    public void restoredSessionRoutesByTheUsersSex() {
        BackendServer server = Backend.start();
        Map<String, Object> user = server.addUser("15550001", 1, "Ann");
        Map<String, Object> host = server.addUser("15550002", 2, "Bea");
        host.put("contain_auth_info", "1");
        host.put("auth_status", "0");

        signIn(user);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Ann", CommonAppConfig.getInstance().userBean.getUserNiceName());

        signIn(host);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(LoginActivityV2.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aRefusedStartIsRetriedOneRequestAtATimeAndLogsTheAppOpenOnce() throws Exception {
        Map<String, Object> user = Backend.start().addUser("15550003", 1, "Cy");
        signIn(user);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        int opens = Collections.frequency(analytics.loggedEvents(), "app_open");
        try (ServerSocket down = new ServerSocket(0)) { CommonAppConfig.HOST = "http://127.0.0.1:" + down.getLocalPort(); }
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // While the refused config request is retried, one is always out, so a resume starts no second one.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(launcher.isLoadingConfig);
        }
        Backend.start();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(opens + 1, Collections.frequency(analytics.loggedEvents(), "app_open"));
    }

    private void signIn(Map<String, Object> user) {
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(user.get("id")))
                .putString("token", String.valueOf(user.get("token")))
                .putBoolean("is_finish_guide", true)
                .commit();
    }

    @Test
    public void backendThatDoesNotAnswerShowsRetryDialogAndRetryGoesOn() throws Exception {
        LauncherActivity launcher;
        try (ServerSocket silent = new ServerSocket(0)) {
            CommonAppConfig.HOST = "http://127.0.0.1:" + silent.getLocalPort();
            launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            LauncherActivity shown = launcher;
            Backend.await(() -> shown.retryNetworkDialog != null && shown.retryNetworkDialog.getDialog() != null);
        }
        Backend.start();
        launcher.retryNetworkDialog.getDialog().findViewById(IdRes.bt_net_refresh).performClick();
        assertEquals(LoginActivityV2.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lostNetworkShowsNetworkLostDialogWhoseQuitClosesTheLauncher() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            CommonAppConfig.HOST = "http://127.0.0.1:" + silent.getLocalPort();
            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
                callback.onLost(manager.getActiveNetwork());
            }
            Backend.await(() -> launcher.networkDialog != null && launcher.networkDialog.getDialog() != null);
            launcher.networkDialog.getDialog().findViewById(IdRes.bt_lost_quit).performClick();
            assertTrue(launcher.isFinishing());
        }
    }
}
