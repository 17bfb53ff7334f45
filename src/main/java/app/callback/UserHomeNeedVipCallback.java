package app.callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.UserHomeActivityV3;

/** Stores whether the viewer needs VIP to call from this profile (Vip.CheckNeedVip type 1). */
public final class UserHomeNeedVipCallback extends HttpCallback {
    public final UserHomeActivityV3 activity;

    public UserHomeNeedVipCallback(UserHomeActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Only a successful answer changes the flag; a missing key reads as false.
        if (code == 0 && info != null && info.length > 0) {
            activity.needVip = JSON.parseObject(info[0]).getBooleanValue("needVip");
        }
    }
}
