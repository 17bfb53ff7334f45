package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.RankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import app.main.HomeFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * The Home tab's rank icon opens the ranking page on the charm list with day / week / month
 * tabs; its switch button ("Rich list") shows the rich list, whose switch button reads "Charm list".
 * The rich list ranks who spent the most coins today: a user who sent gifts tops it with the coins spent.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void charmListOpensAndSwitchesToRichList() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550301", 1, "Ben");
        Map<String, Object> host = server.addUser("15550302", 2, "Hana");
        Map<String, Object> rich = server.addUser("15550303", 1, "Rick");
        Map<String, Object> other = server.addUser("15550304", 1, "Olly");
        rich.put("coin", "1000");
        other.put("coin", "1000");
        // 2 gifts of 50 coins and one of 10.
        assertEquals(0, Backend.call("Gift.SendGift", rich, "&touid=" + host.get("id") + "&giftid=3&giftcount=2").getIntValue("code"));
        assertEquals(0, Backend.call("Gift.SendGift", other, "&touid=" + host.get("id") + "&giftid=1&giftcount=1").getIntValue("code"));

        MainActivity main = Screens.launch(me);
        Backend.await(() -> main.getPage(MainActivity.TAB_HOME) instanceof HomeFragment);
        main.getPage(MainActivity.TAB_HOME).mContentView.findViewById(IdRes.rank_img).performClick();
        RankingActivity page = Screens.next(RankingActivity.class);
        ShadowLooper.idleMainLooper();
        List<String> texts = Screens.visibleTexts(page);
        assertTrue(texts.contains("Daily"));
        assertTrue(texts.contains("Weekly"));
        assertTrue(texts.contains("Monthly"));
        assertEquals("charm_ranking", page.getCurrentType());

        TextView switchButton = page.getCurrentFragment().requireView().findViewById(IdRes.tv_type);
        assertEquals("Rich list", switchButton.getText().toString());
        switchButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("rich_ranking", page.getCurrentType());
        View rich1 = page.getCurrentFragment().requireView();
        TextView richSwitch = rich1.findViewById(IdRes.tv_type);
        assertEquals("Charm list", richSwitch.getText().toString());

        // The top spender leads the rich list with the coins spent; the next one is second.
        TextView first = rich1.findViewById(IdRes.tvNumOneName);
        Backend.await(() -> "Rick".equals(first.getText().toString()));
        assertEquals("100", ((TextView) rich1.findViewById(IdRes.tvNumOneCoin)).getText().toString());
        assertEquals("Olly", ((TextView) rich1.findViewById(IdRes.tvNumTwoName)).getText().toString());
    }
}
