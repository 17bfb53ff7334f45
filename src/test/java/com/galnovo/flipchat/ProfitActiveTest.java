package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.custom.CommonRefreshView;
import com.galnovo.main.activity.HistoryTimeActivity;
import com.galnovo.main.activity.ProfitActiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/** The host's income page shows the gifts received and the earnings they brought. */
@RunWith(RobolectricTestRunner.class)
public class ProfitActiveTest {
    private JSONObject host;
    private JSONObject fan;
    private BackendServer server;

    @Before
    public void signIn() {
        Backend.freshApp();
        server = Backend.start();
        host = (JSONObject) (Object) server.addUser("15550321", 2, "Eva");
        fan = (JSONObject) (Object) server.addUser("15550322", 1, "Max");
        fan.put("coin", "1000");
        CommonAppConfig.getInstance().setLoginInfo(host.getString("id"), host.getString("token"), false);
    }

    /** The fan sends count of gift giftId to the host, as the fan's app would. */
    private void sendGift(int giftId, int count) throws Exception {
        JSONObject answer = Backend.call("Gift.SendGift", fan, "&touid=" + host.getString("id")
                + "&giftid=" + giftId + "&giftcount=" + count);
        assertEquals(0, answer.getIntValue("code"));
    }

    @Test
    public void incomePageShowsGiftsAndEarnings() throws Exception {
        sendGift(1, 3);
        sendGift(2, 1);
        sendGift(1, 2);
        host.put("ratings", JSONObject.parseObject("{\"Kind\":3}"));

        // Built by hand: nothing in the first commit starts ProfitActiveActivity.
        ProfitActiveActivity page = Robolectric.buildActivity(ProfitActiveActivity.class).setup().get();
        TextView gifts = page.findViewById(IdRes.tv_present);
        Backend.await(() -> gifts.getText().toString().endsWith("(6)"));
        RecyclerView preview = page.findViewById(IdRes.rv_start_present);
        assertEquals(2, preview.getAdapter().getItemCount());
        // 5 roses and a heart; the rating label callers gave, with how often.
        assertTrue(Screens.rows(preview).containsAll(List.of("5", "1")));
        RecyclerView labels = ((CommonRefreshView) page.findViewById(IdRes.crv)).mRecyclerView;
        Backend.await(() -> Screens.rows(labels).contains("Kind 3"));
        TextView earnings = page.findViewById(IdRes.tv_profit_price);
        // 5 roses at 10 and a heart at 20.
        Backend.await(() -> "70".equals(earnings.getText().toString()));

        page.findViewById(IdRes.tv_more).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryTimeActivity.class.getName(), next.getComponent().getClassName());
    }
}
