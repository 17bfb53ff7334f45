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
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VisitorHistoryActivity;
import com.galnovo.one.activity.ChatV2AnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
 * Job 58: a user's missed video call shows in the host's video-call log (messages tab); the host
 * calls the user back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorHistoryTest {
    private BackendServer server;

    /** One request as a user's app sends it; answers data. */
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
    public void missedCallIsListedAndTheHostCallsBack() throws Exception {
        Backend.freshApp();
        server = Backend.start();
        Map<String, Object> bea = server.addUser("5555801", 2, "Bea");
        bea.put("isauth", 1);
        Map<String, Object> ann = server.addUser("5555802", 1, "Ann");
        ann.put("coin", "500");

        // Ann calls Bea and gives up before Bea answers.
        JSONObject live = call("Live.Checklive", ann, "&liveuid=" + bea.get("id"));
        assertEquals(live.toJSONString(), 0, live.getIntValue("code"));
        String room = live.getJSONArray("info").getJSONObject(0).getString("showid");
        call("Live.HangUp", ann, "&roomid=" + room);

        // Bea opens the messages tab and its video-call log.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        CommonAppConfig.getInstance().clearLoginInfo();
        AppPreferences.getInstance().preferences.edit()
                .putString("uid", String.valueOf(bea.get("id")))
                .putString("token", String.valueOf(bea.get("token")))
                .putString("txImUserSign", "sig-" + bea.get("id"))
                .putBoolean("is_finish_guide", true)
                .commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(app.res2.StringRes.visitor_history_activity_page_name);
        Backend.await(() -> rows(tab).contains(rowTitle));
        View row = null;
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (Screens.visibleTexts(tab.getChildAt(i)).contains(rowTitle)) {
                row = tab.getChildAt(i);
            }
        }
        row.findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VisitorHistoryActivity.class.getName(), started.getComponent().getClassName());

        VisitorHistoryActivity page = Robolectric.buildActivity(VisitorHistoryActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(IdRes.common_layout_recyclerView);
        Backend.await(() -> rows(list).contains("Ann"));
        assertTrue(rows(list).contains("Not connected"));

        // Bea taps the video button of Ann's row: her call to Ann starts.
        list.getChildAt(0).findViewById(IdRes.visitor_history_item_video_icon).performClick();
        Backend.await(() -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        Intent callScreen = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(ChatV2AnchorActivity.class.getName(), callScreen.getComponent().getClassName());
        ChatV2AnchorParam param = callScreen.getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(ann.get("id")), param.getAudienceId());
        assertEquals("Ann", param.getAudienceName());
    }
}
