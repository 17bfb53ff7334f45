package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovo.main.activity.BannerWebActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.main.StoryTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/** The promo banner page (from the Moments banner) and the daily sign-in page with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private BackendServer server;
    private Map<String, Object> user;

    @Before
    public void setUp() {
        Backend.freshApp();
        server = Backend.start();
        user = server.addUser("15550913", 1, "Ray");
    }

    @Test
    public void bannerPageShowsItsTitleAndLoadsItsUrl() {
        server.addBanner("tweet", "Weekend party", "http://127.0.0.1/banner.png", "https://h5.app.example/promo/week.html");
        MainActivity main = Screens.launch(user);
        main.findViewById(IdRes.main_tab_story).performClick();
        Backend.await(() -> main.getPage(MainActivity.TAB_STORY) instanceof StoryTabsFragment);
        StoryTabsFragment moments = (StoryTabsFragment) main.getPage(MainActivity.TAB_STORY);
        Backend.await(() -> moments.banner.getVisibility() == View.VISIBLE);
        RecyclerView slides = (RecyclerView) moments.banner.getViewPager2().getChildAt(0);
        Screens.rows(slides);
        slides.getChildAt(0).performClick();

        BannerWebActivity page = Screens.next(BannerWebActivity.class);
        assertTrue(Screens.visibleTexts(page).contains("Weekend party"));
        WebView web = page.findViewById(IdRes.banner_wv);
        assertEquals("https://h5.app.example/promo/week.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signInPageGetsTheSessionThroughTheBridge() {
        // Nothing in the app navigates to SignInActivity: it is opened by its route.
        user.put("country_code", "PH");
        Backend.signIn(user);
        Backend.loadProfileAndConfig();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().build("/main/SignInActivity").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, started).setup().get();

        assertEquals(page.signInUrl, shadowOf(page.webView).getLastLoadedUrl());
        SignInActivity.JsBridge bridge = (SignInActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("android");
        assertEquals(String.valueOf(user.get("id")), bridge.getUserId());
        assertEquals(String.valueOf(user.get("token")), bridge.getToken());
        assertEquals("PH", bridge.getCountry());
        bridge.finishPage();
        assertTrue(page.isFinishing());
    }
}
