package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.AppPreferences;
import app.config.CommonAppConfig;
import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 11: a user's Home tab has one list per configured language; a language's list shows the
 * hosts who speak it, from the backend, and tapping a host opens that host's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return Screens.visibleTexts(root);
    }

    @Test
    public void listsHostsByLanguageAndOpensTheTappedOne() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> ann = server.addUser("5551101", 1, "Ann");
        Map<String, Object> bella = server.addUser("5551102", 2, "Bella");
        bella.put("language", "1");
        Map<String, Object> carla = server.addUser("5551103", 2, "Carla");
        carla.put("language", "2");
        CommonAppConfig.getInstance().clearLoginInfo();
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(ann.get("id")))
                .putString("token", String.valueOf(ann.get("token")))
                .putBoolean("is_finish_guide", true)
                .commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainActivity.TAB_HOME, main.currentTab);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.getPage(MainActivity.TAB_HOME);
        View root = home.mContentView;
        // One tab per language of the config: All, English, Español, Português.
        Backend.await(() -> texts(root).contains("English"));
        assertTrue(texts(root).contains("Español"));

        ViewPager pager = home.pager;
        pager.setCurrentItem(1);
        HotListFragment english = (HotListFragment) home.pagerAdapter.getItem(1);
        Backend.await(() -> english.getView() != null && texts(english.getView()).contains("Bella"));
        assertFalse(texts(english.getView()).contains("Carla"));
        assertEquals("1", ((HotListFragment) home.pagerAdapter.getItem(1)).language.getId());

        RecyclerView list = english.refreshView.mRecyclerView;
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(IdRes.name_tv);
            if (name != null && "Bella".contentEquals(name.getText())) {
                card = list.getChildAt(i);
            }
        }
        assertNotNull(card);
        card.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.galnovo.main.activity.UserHomeActivityV3", opened.getComponent().getClassName());
        assertEquals(String.valueOf(bella.get("id")), opened.getStringExtra("toUid"));
    }
}
