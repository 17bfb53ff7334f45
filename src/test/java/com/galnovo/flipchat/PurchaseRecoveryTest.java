package com.galnovo.flipchat;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.galnovo.main.bean.UnFinishPayOrderBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.AppPreferences;
import backend.BackendServer;

/**
 * Recover Google Play purchases: an order paid on Google Play whose report the backend had
 * not accepted when the pay screen closed is kept as unfinished; when the app is started again and
 * its main screen opens, that purchase is reported to the backend again. The backend cannot verify
 * it, so the order stays pending and no coins are added.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecoveryTest {

    @Test
    public void mainScreenReportsAnUnfinishedOrderAgain() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550681", 1, "Oli");
        String uid = String.valueOf(me.get("id"));

        // An earlier run of the app ordered the 650-coin package and kept the paid purchase as unfinished.
        String orderId = Backend.call("Charge.CreateOrder", me, "&itemid=3&paymentid=1")
                .getJSONObject("info").getString("order_id");
        UnFinishPayOrderBean unfinished = new UnFinishPayOrderBean("com.galnovo.flipchat", "coins_650",
                "standin.unfinished-1", "GPA.0000-1", orderId, 1);
        AppPreferences.getInstance().preferences.edit()
                .putString("unFinish_order", JSON.toJSONString(List.of(unfinished))).commit();
        assertNull(server.orders(uid).get(0).get("reports"));

        Screens.launch(me);
        Backend.await(() -> server.orders(uid).get(0).get("reports") != null);
        Map<String, Object> order = server.orders(uid).get(0);
        assertEquals(1, ((Number) order.get("reports")).intValue());
        assertEquals("standin.unfinished-1", order.get("purchase_token"));
        assertEquals("pending", order.get("status"));
        assertEquals("0", me.get("coin"));
    }
}
