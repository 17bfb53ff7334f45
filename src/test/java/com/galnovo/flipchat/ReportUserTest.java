package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovo.im.activity.ChatRoomActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.activity.UserHomeActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.dialog.ReportDialog;
import app.feed.HotListFragment;
import app.main.HomeFragment;
import app.res2.IdRes;
import app.res2.StringRes;
import backend.BackendServer;

/** From a chat's "more" menu a user reports the other person with a reason the backend offers. */
@RunWith(RobolectricTestRunner.class)
public class ReportUserTest {

    @Test
    public void chosenReasonIsReportedToTheBackend() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550941", 1, "Sam");
        Map<String, Object> her = server.addUser("15550942", 2, "Nia");
        ChatRoomActivity chat = Screens.chatFromHome(me, "Nia");
        Backend.await(() -> chat.panel.peerUser != null);

        // The chat's "more" menu, its "Report" entry.
        chat.findViewById(IdRes.btn_option_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        View report = Screens.find(menu.getWindow().getDecorView(), chat.getString(StringRes.report));
        assertNotNull(Screens.visibleTexts(menu.getWindow().getDecorView()).toString(), report);
        report.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReportDialog dialog = (ReportDialog) chat.getSupportFragmentManager().findFragmentByTag("CommonReportDialogV2");
        Backend.await(() -> {
            LinearLayout options = dialog.getDialog().findViewById(IdRes.report_v3_dialog_report_options_container);
            return options != null && options.getChildCount() > 0;
        });
        LinearLayout options = dialog.getDialog().findViewById(IdRes.report_v3_dialog_report_options_container);
        String reason = ((TextView) options.getChildAt(0).findViewById(IdRes.report_option_content)).getText().toString();
        options.getChildAt(0).performClick();

        Backend.await(() -> server.reports().size() == 1);
        Map<String, Object> sent = server.reports().get(0);
        assertEquals(String.valueOf(her.get("id")), String.valueOf(sent.get("touid")));
        assertEquals("4", String.valueOf(sent.get("type")));
        assertEquals(false, reason.isEmpty());
    }
}
