/*
 * Reads from the server reply whether a video needs VIP and stores it in
 * UserVideoActivity.needVip. VideoPermissionCallback checks that flag before starting an audience
 * call.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.UserVideoActivity;

public class VideoInfoCallback extends HttpCallback {
    public final UserVideoActivity activity;

    public VideoInfoCallback(UserVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Only code 0 with a non-empty info array updates the flag; otherwise it keeps its
        // previous value.
        if (code == 0 && null != info && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            // A missing needVip key reads as false.
            activity.needVip = obj.getBooleanValue("needVip");
        }
    }
}
