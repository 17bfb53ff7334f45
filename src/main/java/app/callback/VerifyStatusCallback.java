package app.callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.HostAuthStatusActivity;

import app.ToastUtil;

/**
 * Shows the host verification status the backend answers ("0" in review, "1" passed, "2"
 * refused) on the status page, or the backend's message when it has none.
 */
public class VerifyStatusCallback extends HttpCallback {
    public final HostAuthStatusActivity activity;

    public VerifyStatusCallback(HostAuthStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (activity.isFinishing()) {
            return;
        }
        if (code == 0 && info.length > 0) {
            activity.updateStatusView(JSON.parseObject(info[0]).getString("status"));
        } else {
            ToastUtil.show(msg);
        }
    }
}
