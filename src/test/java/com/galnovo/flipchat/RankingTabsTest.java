package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.feed.RankingTabsFragment;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 26, the hosts' ranking page (RankingTabsFragment, Rank.Anchor): the podium shows the hosts who
 * earned most, best first, and a host sees her own rank. Nothing in the app creates this fragment
 * (RankingActivity shows RankingFragment2), so the test hosts it in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTabsTest {
    private BackendServer server;

    private void sendGift(Map<String, Object> from, Map<String, Object> to, int count) throws Exception {
        URL url = new URL(server.baseUrl() + "api/public/?service=Gift.SendGift&uid=" + from.get("id")
                + "&token=" + from.get("token") + "&touid=" + to.get("id") + "&giftid=1&giftcount=" + count);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject body = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(body.toJSONString(), 0, body.getJSONObject("data").getIntValue("code"));
        }
    }

    @Test
    public void podiumShowsTheTopEarningHostsAndMyRank() throws Exception {
        Backend.freshApp();
        server = Backend.start();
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
