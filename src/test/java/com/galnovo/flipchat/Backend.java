package com.galnovo.flipchat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.config.CommonAppConfig;
import backend.BackendServer;

/**
 * The backend stand-in for tests: one server on a free port, which the app's host setting points
 * at, and a wait that runs the main looper while the app's requests come back.
 */
public final class Backend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        CommonAppConfig.HOST = "http://127.0.0.1:" + server.port();
        return server;
    }

    /** Forgets what an earlier test's app kept in memory, as a new start of the app would. */
    public static void freshApp() {
        try {
            java.lang.reflect.Field instance = app.AppPreferences.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CommonAppConfig config = CommonAppConfig.getInstance();
        config.clearLoginInfo();
        config.configBean = null;
    }

    /** Stores a backend user's session the way sign-in leaves it, so that the app starts signed in. */
    public static void signIn(Map<String, Object> user) {
        CommonAppConfig.getInstance().clearLoginInfo();
        app.AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(user.get("id")))
                .putString("token", String.valueOf(user.get("token")))
                .putString("txImUserSign", "sig-" + user.get("id"))
                .putBoolean("is_finish_guide", true)
                .commit();
    }

    /** Makes the host an approved one, whom the launcher takes to the main screen. */
    public static void approvedHost(Map<String, Object> host) {
        host.put("isauth", 1);
        host.put("contain_auth_info", "1");
        host.put("auth_status", "1");
        app.AppPreferences.getInstance().putString(host.get("id") + "isClick", "clickAuthButton");
    }

    /** As at start-up: the signed-in user's profile and the app config are loaded from the backend. */
    public static void loadProfileAndConfig() {
        boolean[] loaded = {false};
        api.FeedApi.getBaseInfo(new listener.PermissionCallback() {
            @Override
            public void onResult(Object user) {
                loaded[0] = true;
            }
        }, "test");
        await(() -> loaded[0]);
        boolean[] configured = {false};
        CommonAppConfig.getInstance().fetchConfig(config -> configured[0] = true);
        await(() -> configured[0]);
    }

    /** Sends a request as another person's app would: the service, that user's session, more parameters. */
    public static JSONObject call(String service, Map<String, Object> user, String params) throws IOException {
        URL url = new URL(start().baseUrl() + "api/public/?service=" + service + "&uid=" + user.get("id")
                + "&token=" + user.get("token") + params);
        try (InputStream in = url.openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 12000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Backend() {
    }
}
