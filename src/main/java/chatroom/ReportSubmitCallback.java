/*
 * Shows the result of a report submission as a toast: a success message for code 0, otherwise the
 * message the server returned.
 */
package chatroom;

import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.im.activity.ChatRoomActivity;

import app.ToastUtil;
import app.call.StringRes;

public class ReportSubmitCallback extends NoArrayDataHttpCallback {
    public final ChatRoomPanel panel;

    public ReportSubmitCallback(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        // No toast is shown once the activity is finishing, and the panel's context must be a
        // ChatRoomActivity.
        if (!((ChatRoomActivity)(panel.context)).isFinishing()) {
            if (code == 0){
                ToastUtil.showSuccess(StringRes.report_success_tips);
            }else {
                ToastUtil.showError(msg);
            }
        }
    }
}
