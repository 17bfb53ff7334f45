/*
 * Stores fetched report options on the panel and, while the activity is alive, refreshes the
 * report dialog so it shows them. onFinish clears pendingFlag so that a later getReportOptions
 * call can fetch again.
 */
package chatroom;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.ReportOptionsBeanV2;
import com.galnovo.common.http.NoArrayDataHttpCallback;

public class ReportOptionsCallback extends NoArrayDataHttpCallback {
    public final ChatRoomPanel panel;

    public ReportOptionsCallback(ChatRoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Cleared here rather than in onSuccess, so the flag does not stay set after a nonzero
        // code.
        panel.pendingFlag = false;
    }

    @Override
    public void onSuccess(int code, String msg, String data) {
        if (code == 0) {
            panel.reportOptions = JSON.parseObject(data, ReportOptionsBeanV2.class);

            // The options are already stored by this point, so they are kept even when the
            // activity is finishing.
            if (panel.context == null || ((Activity) panel.context).isFinishing()) {
                return;
            }

            if (panel.sessionHelper != null) {
                panel.sessionHelper.refreshOptions();
            }
        }
    }
}
