/*
 * Acts on the chat room's more menu by matching the chosen position against string resource ids:
 * open the peer's home page, follow, block or report. Each branch first sends an analytics event
 * keyed by the peer id, with an empty string when the id is missing. The report branch builds a
 * ReportDialog once and keeps it in panel.sessionHelper. The dialog's options are fetched on first
 * request, and panel.pendingFlag stops a second fetch until ReportOptionsCallback clears it. A
 * chosen option is submitted through ReportSubmitCallback.
 */
package chatroom;

import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.utils.DialogUitl.ItemClickListener;
import com.galnovo.im.activity.ChatRoomActivity;

import app.AppRouter;
import app.call.StringRes;
import app.dialog.ReportDialog;
import result.ResultCallback;
import stats.AnalyticsEvent;
import stats.ReportEvent;
import report.EventReporter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MoreMenuClickListener implements ItemClickListener {
    public final ChatRoomPanel panel;

    public MoreMenuClickListener(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(String text, int position) {
        // The position is compared against StringRes ids, not against list indices.
        if (position == StringRes.im_forward_ta_home) {
            EventReporter.report(new ReportEvent("01010060102", (this.panel.peerUser != null && this.panel.peerUser.getId() != null) ? this.panel.peerUser.getId() : "", 14));
            if (this.panel.context instanceof ChatRoomActivity) {
                Objects.requireNonNull((ChatRoomActivity) (this.panel.context));
            }
            AppRouter.openUserHome(this.panel.peerUid, false, "ChatRoomViewHolder");
        } else if (position == StringRes.following || position == StringRes.follow) {
            // Both states lead to the same setAttention call; only the event's last argument
            // differs, 11 for following and 17 for follow.
            ReportEvent event = position == StringRes.following ? new ReportEvent("01010060103", (this.panel.peerUser != null && this.panel.peerUser.getId() != null) ? this.panel.peerUser.getId() : "", 11) : new ReportEvent("01010060103", (this.panel.peerUser != null && this.panel.peerUser.getId() != null) ? this.panel.peerUser.getId() : "", 17);
            EventReporter.report(event);
            CommonHttpUtil.setAttention(panel.peerUid, new ResultCallback() {
                @Override
                public void onResult(Object obj) {
                    Integer value = (Integer) obj;
                }
            });
        } else if (position == StringRes.black_ing || position == StringRes.black) {
            EventReporter.report(new AnalyticsEvent("01010060104", this.panel.peerUid != null ? this.panel.peerUid : "", 19));
            // Both the blocked and the unblocked item call setBlack with the peer uid.
            CommonHttpUtil.setBlack(panel.peerUid);
        } else if (StringRes.report == position) {
            // Created only once; later taps reuse the same dialog and its listener.
            if (this.panel.sessionHelper == null) {
                this.panel.sessionHelper = ReportDialog.newInstance(new ReportDialog.ActionListener() {
                    @Override
                    public void onOptionSelected(@NotNull ReportOptionsBeanV2.ReportOption option) {
                        // The 4 here is the same value passed to getReportOptionsV2 when the
                        // options are fetched.
                        CommonHttpUtil.reportSubmitV2(
                                panel.peerUser.getId(),
                                4,
                                "",
                                option.getId(),
                                new ReportSubmitCallback(panel)
                        );
                    }

                    @Nullable
                    @Override
                    public ReportOptionsBeanV2 getReportOptions() {
                        // Returns null on the first call while the fetch runs;
                        // ReportOptionsCallback later stores the result and calls refreshOptions
                        // on this dialog.
                        if (panel.reportOptions == null && !panel.pendingFlag) {
                            CommonHttpUtil.getReportOptionsV2(4, new ReportOptionsCallback(panel));
                            panel.pendingFlag = true;
                        }
                        return panel.reportOptions;
                    }
                });
            }
            // The isAdded check keeps repeated taps from showing the same dialog fragment twice.
            if (!panel.sessionHelper.isAdded()) {
                panel.sessionHelper.show(((ChatRoomActivity) (this.panel.context)).getSupportFragmentManager(), "CommonReportDialogV2");
            }
        }
    }
}
