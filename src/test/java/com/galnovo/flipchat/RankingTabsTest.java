package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.feed.RankingTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * The hosts' ranking page (RankingTabsFragment, Rank.Anchor): the podium shows the hosts who
 * earned most, best first, and a host sees her own rank.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTabsTest {

    private static void sendGift(Map<String, Object> from, Map<String, Object> to, int count) throws Exception {
        assertEquals(0, Backend.call("Gift.SendGift", from, "&touid=" + to.get("id") + "&giftid=1&giftcount=" + count)
                .getIntValue("code"));
    }

    @Test
    public void podiumShowsTheTopEarningHostsAndMyRank() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> tom = server.addUser("15550261", 1, "Tom");
        ((JSONObject) (Object) tom).put("coin", "5000");
        Map<String, Object> mia = server.addUser("15550262", 2, "Mia");
        Map<String, Object> ann = server.addUser("15550263", 2, "Ann");
        Map<String, Object> eva = server.addUser("15550264", 2, "Eva");
        sendGift(tom, mia, 3);
        sendGift(tom, ann, 9);
        sendGift(tom, eva, 1);
        Backend.signIn(ann);
        Backend.loadProfileAndConfig();

        // Nothing in the first commit creates RankingTabsFragment (RankingActivity shows RankingFragment2): hosted by hand.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RankingTabsFragment ranking = new RankingTabsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
        View page = ranking.requireView();
        TextView first = page.findViewById(IdRes.tvNumOneName);
        Backend.await(() -> "Ann".equals(first.getText().toString()));
        assertEquals("90", ((TextView) page.findViewById(IdRes.tvNumOneCoin)).getText().toString());
        assertEquals("Mia", ((TextView) page.findViewById(IdRes.tvNumTwoName)).getText().toString());
        assertEquals("Eva", ((TextView) page.findViewById(IdRes.tvNumThreeName)).getText().toString());
        // Ann's own row: first place, ahead of everyone.
        assertEquals("1", ((TextView) page.findViewById(IdRes.tv_rank)).getText().toString());
        assertEquals("100%", ((TextView) page.findViewById(IdRes.tv_percent)).getText().toString());
    }
}
