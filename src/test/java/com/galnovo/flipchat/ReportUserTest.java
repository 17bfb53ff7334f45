package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.im.activity.ChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.config.IdRes;
import app.dialog.ReportDialog;
import app.res2.StringRes;
import backend.BackendServer;
import chatroom.MoreMenuClickListener;

/** Job 80: from a chat's menu a user reports the other person with a reason the backend offers. */
@RunWith(RobolectricTestRunner.class)
public class ReportUserTest {
    @Test
    public void chosenReasonIsReportedToTheBackend() {
        Backend.freshApp();
        BackendServer server = Backend.start();
        Map<String, Object> me = server.addUser("15550941", 1, "Sam");
        Map<String, Object> her = server.addUser("15550942", 2, "Nia");
        ChatRoomActivity chat = Screens.openChat(me, her);
        Backend.await(() -> chat.panel.peerUser != null);

        // The "Report" item of the chat's more menu.
        new MoreMenuClickListener(chat.panel).onItemClick(chat.getString(StringRes.report), StringRes.report);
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
        Map<String, Object> report = server.reports().get(0);
        assertEquals(String.valueOf(her.get("id")), String.valueOf(report.get("touid")));
        assertEquals("4", String.valueOf(report.get("type")));
        assertEquals(false, reason.isEmpty());
    }
}
