package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.RankingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 26: the ranking page opens on the charm list with day / week / month tabs; its switch
 * button ("Rich list") shows the rich list, whose switch button reads "Charm list". The rich list
 * ranks who spent the most coins today: a user who sent gifts tops it with the coins spent.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private BackendServer server;

    @Before
    public void signIn() {
        Backend.freshApp();
        server = Backend.start();
        JSONObject me = (JSONObject) (Object) server.addUser("15550301", 1, "Ben");
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        UserBean bean = new UserBean();
        bean.setId(me.getString("id"));
        CommonAppConfig.getInstance().userBean = bean;
    }

    /** sender's app sends count gifts of giftId to touid. */
    private void sendGift(Map<String, Object> sender, Object toUid, int giftId, int count) throws Exception {
        URL url = new URL(server.baseUrl() + "api/public/?service=Gift.SendGift&uid=" + sender.get("id")
                + "&token=" + sender.get("token") + "&touid=" + toUid + "&giftid=" + giftId + "&giftcount=" + count);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject body = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(body.toJSONString(), 0, body.getJSONObject("data").getIntValue("code"));
        }
    }

    @Test
    public void charmListOpensAndSwitchesToRichList() throws Exception {
        Map<String, Object> host = server.addUser("15550302", 2, "Hana");
        Map<String, Object> rich = server.addUser("15550303", 1, "Rick");
        Map<String, Object> other = server.addUser("15550304", 1, "Olly");
        rich.put("coin", "1000");
        other.put("coin", "1000");
        sendGift(rich, host.get("id"), 3, 2);   // 100 coins
        sendGift(other, host.get("id"), 1, 1);  // 10 coins

        RankingActivity page = Robolectric.buildActivity(RankingActivity.class).setup().get();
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
