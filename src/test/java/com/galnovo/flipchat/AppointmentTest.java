package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.common.bean.ChatV2AnchorParam;
import com.galnovo.main.activity.AppointmentActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.one.activity.ChatV2AnchorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.res2.IdRes;
import backend.BackendServer;

/**
 * A user books a host; the host's appointments page (messages tab) lists the booking under
 * "Booked me", and tapping it calls the user back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    @Test
    public void hostSeesTheBookingAndCallsTheUserBack() throws Exception {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> bea = server.addUser("5555901", 2, "Bea");
        // An approved host who has seen her approval: the launcher opens the main screen for her.
        Backend.approvedHost(bea);
        Map<String, Object> ann = server.addUser("5555902", 1, "Ann");
        ann.put("coin", "300");
        assertEquals(0, Backend.call("Subscribe.Set", ann, "&touid=" + bea.get("id")).getIntValue("code"));

        MainActivity main = Screens.launch(bea);
        main.findViewById(IdRes.main_tab_message).performClick();
        RecyclerView tab = main.findViewById(IdRes.main_message_v2_recycler);
        String rowTitle = main.getString(app.res2.StringRes.appointment_activity_page_name);
        Backend.await(() -> Screens.rows(tab).contains(rowTitle));
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (Screens.visibleTexts(tab.getChildAt(i)).contains(rowTitle)) {
                tab.getChildAt(i).findViewById(IdRes.main_message_v2_im_message_item_content_area).performClick();
            }
        }

        AppointmentActivity page = Screens.next(AppointmentActivity.class);
        assertTrue(Screens.visibleTexts(page).contains("Booked me"));
        assertTrue(Screens.visibleTexts(page).contains("My bookings"));
        RecyclerView list = page.findViewById(IdRes.appointment_fragment_recyclerView);
        Backend.await(() -> Screens.rows(list).contains("Ann"));
        assertTrue(Screens.rows(list).contains("300"));

        list.getChildAt(0).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent callScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatV2AnchorActivity.class.getName(), callScreen.getComponent().getClassName());
        ChatV2AnchorParam param = callScreen.getParcelableExtra("chatParamAnc");
        assertEquals(String.valueOf(ann.get("id")), param.getAudienceId());
    }
}
