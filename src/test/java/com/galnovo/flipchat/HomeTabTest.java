package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.feed.HotListFragment;
import app.main.HomeFragment;
import backend.BackendServer;

/**
 * A user's Home tab has one list per configured language; a language's list shows the
 * hosts who speak it, from the backend, and tapping a host opens that host's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** The page laid out full screen, as the phone does (the pager adds its pages in a layout pass). */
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
        server.addUser("5551104", 1, "Dan").put("language", "1");

        MainActivity main = Screens.launch(ann);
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
        RecyclerView list = english.refreshView.mRecyclerView;
        assertFalse(Screens.rows(list).contains("Carla"));
        assertFalse(Screens.rows(list).contains("Dan"));
        assertEquals("1", english.language.getId());

        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains("Bella")) {
                card = list.getChildAt(i);
            }
        }
        assertNotNull(card);
        card.performClick();
        UserHomeActivityV3 profile = Screens.next(UserHomeActivityV3.class);
        assertEquals(String.valueOf(bella.get("id")), profile.getIntent().getStringExtra("toUid"));
        Backend.await(() -> Screens.visibleTexts(profile).contains("Bella"));
    }
}
