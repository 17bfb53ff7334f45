package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.VisitorHistoryActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 查询是否需要开通vip
 */
public final class VisitorHistoryCallback2 extends HttpCallback {
    public final VisitorHistoryActivity activity;

    public VisitorHistoryCallback2(VisitorHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        // A non-zero code or empty info leaves hasLoaded unchanged.
        if (code != 0 || info == null || info.length == 0) {
            return;
        }
        JSONObject obj = JSON.parseObject(info[0]);
        // needVip is stored in hasLoaded; getBooleanValue gives false if the key is missing.
        activity.hasLoaded = obj.getBooleanValue("needVip");
    }
}
