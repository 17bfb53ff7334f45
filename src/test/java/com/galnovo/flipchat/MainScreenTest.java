package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/** The main screen, its tabs, the Moments badge and the location upload. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer server;
    private Map<String, Object> user;

    @Before
    public void setUp() {
        Backend.freshApp();
        server = Backend.start();
        user = server.addUser("15550101", 1, "Ann");
    }

    @Test
    public void showsTabsAndTheUnreadStoryCount() {
        JSONArray messages = new JSONArray();
        for (int i = 0; i < 3; i++) {
            JSONObject m = new JSONObject();
            m.put("read", i == 0);
            messages.add(m);
        }
        user.put("feed_messages", messages);

        MainActivity main = Screens.launch(user);
        List<String> texts = Screens.visibleTexts(main);
        assertTrue(texts.contains(main.getString(StringRes.main_tab_home)));
        assertTrue(texts.contains(main.getString(StringRes.main_tab_me)));
        TextView badge = main.findViewById(IdRes.main_story_badge);
        Backend.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        assertEquals(MainActivity.TAB_HOME, main.currentTab);
        main.clickMatchTab();
        assertEquals(MainActivity.TAB_MATCH, main.currentTab);
        main.clickHomeTab();
        assertEquals(MainActivity.TAB_HOME, main.currentTab);
    }

    @Test
    public void uploadsTheLocationWithItsPlace() {
        MainActivity main = Screens.launch(user);
        Address address = new Address(Locale.US);
        address.setCountryName("United States");
        address.setCountryCode("US");
        address.setLocality("Austin");
        main.uploadLocation(30.27, -97.74, address);
        Backend.await(() -> "Austin".equals(user.get("city")));
        assertEquals("30.27", user.get("lat"));
        assertEquals("US", user.get("country_code"));
    }
}
