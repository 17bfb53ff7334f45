package com.galnovo.flipchat;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.bean.UnFinishPayOrderBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.FeedApi;
import app.AppPreferences;
import backend.BackendServer;

/**
 * Job 68, recover Google Play purchases: an order paid on Google Play whose report the backend had
 * not accepted when the pay screen closed is kept as unfinished; when the main screen starts, it
 * reports that purchase to the backend again. The backend cannot verify it, so the order stays
 * pending and no coins are added.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecoveryTest {

    @Test
    public void mainScreenReportsAnUnfinishedOrderAgain() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550681", 1, "Oli");
        String uid = String.valueOf(me.get("id"));
        Backend.signIn(me);
        Backend.loadProfileAndConfig();

        // An order for the 650-coin package, made the way the pay screens make it.
        String[] orderId = {null};
        FeedApi.createPayOrder("3", "1", new NoArrayDataHttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                orderId[0] = JSON.parseObject(data).getString("order_id");
            }
        });
        Backend.await(() -> orderId[0] != null);
        // What a pay screen keeps on closing when the backend has not accepted the purchase yet.
        UnFinishPayOrderBean unfinished = new UnFinishPayOrderBean("com.galnovo.flipchat", "coins_650",
                "standin.unfinished-1", "GPA.0000-1", orderId[0], 1);
        AppPreferences.getInstance().preferences.edit()
                .putString("unFinish_order", JSON.toJSONString(List.of(unfinished))).commit();
        assertNull(server.orders(uid).get(0).get("reports"));

        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.await(() -> server.orders(uid).get(0).get("reports") != null);
        Map<String, Object> order = server.orders(uid).get(0);
        assertEquals(1, ((Number) order.get("reports")).intValue());
        assertEquals("standin.unfinished-1", order.get("purchase_token"));
        assertEquals("pending", order.get("status"));
    }
}
