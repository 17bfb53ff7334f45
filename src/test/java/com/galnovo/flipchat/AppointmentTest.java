package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.main.activity.AppointmentActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.one.activity.ChatV2AnchorActivity;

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

import app.AppPreferences;
import app.config.CommonAppConfig;
import app.res2.IdRes;
import backend.BackendServer;

/**
 * Job 59: a user books a host; the host's appointments page (messages tab) lists the booking under
 * "Booked me", and tapping it calls the user back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    private BackendServer server;

    private JSONObject call(String service, Map<String, Object> user, String params) throws Exception {
        URL url = new URL(server.baseUrl() + "api/public/?service=" + service + "&uid=" + user.get("id")
                + "&token=" + user.get("token") + params);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return Screens.visibleTexts(list);
    }

    @Test
    public void hostSeesTheBookingAndCallsTheUserBack() throws Exception {
        Backend.freshApp();
        server = Backend.start();
        Map<String, Object> bea = server.addUser("5555901", 2, "Bea");
        bea.put("isauth", 1);
        Map<String, Object> ann = server.addUser("5555902", 1, "Ann");
        ann.put("coin", "300");
        assertEquals(0, call("Subscribe.Set", ann, "&touid=" + bea.get("id")).getIntValue("code"));

        CommonAppConfig.getInstance().clearLoginInfo();
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(bea.get("id")))
                .putString("token", String.valueOf(bea.get("token")))
                .putString("txImUserSign", "sig-" + bea.get("id"))
                .putBoolean("is_finish_guide", true)
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> CommonAppConfig.getInstance().userBean != null
                && CommonAppConfig.getInstance().userBean.hasAuth());
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(app.res2.StringRes.appointment_activity_page_name);
        Backend.await(() -> rows(tab).contains(rowTitle));
        View row = null;
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (Screens.visibleTexts(tab.getChildAt(i)).contains(rowTitle)) {
                row = tab.getChildAt(i);
            }
        }
        row.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), started.getComponent().getClassName());

        AppointmentActivity page = Robolectric.buildActivity(AppointmentActivity.class, started).setup().get();
        assertTrue(Screens.visibleTexts(page).contains("Booked me"));
        assertTrue(Screens.visibleTexts(page).contains("My bookings"));
        RecyclerView list = page.findViewById(IdRes.appointment_fragment_recyclerView);
        Backend.await(() -> rows(list).contains("Ann"));
        assertTrue(rows(list).contains("300"));

        list.getChildAt(0).performClick();
        Backend.await(() -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        Intent callScreen = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(ChatV2AnchorActivity.class.getName(), callScreen.getComponent().getClassName());
        ChatV2AnchorParam param = callScreen.getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(ann.get("id")), param.getAudienceId());
    }
}
