package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.main.activity.RecommendDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/** The popup recommends online hosts (not the one just left) and a VIP user calls the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class RecommendHostsTest {
    @Test
    public void popupShowsOnlineHostsAndCallsOne() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        JSONObject me = (JSONObject) (Object) server.addUser("15550921", 1, "Max");
        me.put("coin", "5000");
        me.put("vip_type", 1);
        JSONObject left = (JSONObject) (Object) server.addUser("15550922", 2, "Lena");
        JSONObject kim = (JSONObject) (Object) server.addUser("15550923", 2, "Kim");
        JSONObject ada = (JSONObject) (Object) server.addUser("15550924", 2, "Ada");
        left.put("online", 3);
        kim.put("online", 3);
        ada.put("online", 0);
        CommonAppConfig.getInstance().setLoginInfo(me.getString("id"), me.getString("token"), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // Nothing in the app navigates to RecommendDialogActivity (@Route only): opened by its intent,
        // with the host just left as "liveUid".
        Intent started = new Intent(RuntimeEnvironment.getApplication(), RecommendDialogActivity.class)
                .putExtra("liveUid", left.getString("id"));
        RecommendDialogActivity popup = Robolectric.buildActivity(RecommendDialogActivity.class, started).setup().get();

        Backend.await(() -> popup.getUserBeanList().size() == 2);
        assertEquals("Kim", ((TextView) popup.findViewById(IdRes.tvNameOne)).getText().toString());
        assertEquals("Ada", ((TextView) popup.findViewById(IdRes.tvNameTwo)).getText().toString());
        List<String> texts = Screens.visibleTexts(popup);
        assertTrue(texts.contains("Online"));
        assertTrue(texts.contains("Offline"));

        // The call request (Live.Checklive) opens a call room with Kim; the call screen follows.
        popup.findViewById(IdRes.viewCallOne).performClick();
        Backend.await(() -> server.inCall(kim.getString("id")));
        assertTrue(server.inCall(me.getString("id")));
        assertTrue(!server.inCall(ada.getString("id")));
    }
}
