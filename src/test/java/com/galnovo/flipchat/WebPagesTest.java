package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.BannerWebActivity;
import com.galnovo.main.activity.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.CommonAppConfig;
import app.res2.IdRes;

/** Jobs 82 and 83: the promo banner page and the daily sign-in page with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private JSONObject user;

    @Before
    public void signIn() {
        Backend.freshApp();
        user = (JSONObject) (Object) Backend.start().addUser("15550913", 1, "Ray");
        CommonAppConfig.getInstance().setLoginInfo(user.getString("id"), user.getString("token"), false);
    }

    @Test
    public void bannerPageShowsItsTitleAndLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebActivity.class)
                .putExtra("bannerUrl", "https://h5.app.example/promo/week.html")
                .putExtra("title", "Weekend party");
        BannerWebActivity page = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        assertTrue(Screens.visibleTexts(page).contains("Weekend party"));
        WebView web = page.findViewById(IdRes.banner_wv);
        assertEquals("https://h5.app.example/promo/week.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signInPageGetsTheSessionThroughTheBridge() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().build("/main/SignInActivity").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, started).setup().get();

        assertEquals(page.signInUrl, shadowOf(page.webView).getLastLoadedUrl());
        SignInActivity.JsBridge bridge = (SignInActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        assertEquals(user.getString("id"), bridge.getUserId());
        assertEquals(user.getString("token"), bridge.getToken());
        bridge.finishPage();
        assertTrue(page.isFinishing());
    }
}
