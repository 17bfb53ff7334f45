package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.VisitorHistoryActivity;
import com.galnovo.one.activity.ChatV2AnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * A user's missed video call shows in the host's video-call log (messages tab); the host
 * calls the user back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorHistoryTest {

    @Test
    public void missedCallIsListedAndTheHostCallsBack() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> bea = server.addUser("5555801", 2, "Bea");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(bea);
        Map<String, Object> ann = server.addUser("5555802", 1, "Ann");
        ann.put("coin", "500");

        // Ann calls Bea and gives up before Bea answers.
        JSONObject live = Backend.call("Live.Checklive", ann, "&liveuid=" + bea.get("id"));
        assertEquals(live.toJSONString(), 0, live.getIntValue("code"));
        String room = live.getJSONArray("info").getJSONObject(0).getString("showid");
        Backend.call("Live.HangUp", ann, "&roomid=" + room);

        // Bea opens the app, the messages tab and its video-call log.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Screens.launch(bea);
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(app.res2.StringRes.visitor_history_activity_page_name);
        Backend.await(() -> Screens.rows(tab).contains(rowTitle));
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (Screens.visibleTexts(tab.getChildAt(i)).contains(rowTitle)) {
                tab.getChildAt(i).findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
            }
        }

        VisitorHistoryActivity page = Screens.next(VisitorHistoryActivity.class);
        RecyclerView list = page.findViewById(IdRes.common_layout_recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Ann"));
        assertTrue(Screens.rows(list).contains("Not connected"));

        // Bea taps the video button of Ann's row: her call to Ann starts.
        list.getChildAt(0).findViewById(IdRes.visitor_history_item_video_icon).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent callScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatV2AnchorActivity.class.getName(), callScreen.getComponent().getClassName());
        ChatV2AnchorParam param = callScreen.getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(ann.get("id")), param.getAudienceId());
        assertEquals("Ann", param.getAudienceName());
    }
}
