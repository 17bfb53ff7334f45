/*
 * Stores the server's needVip flag on the activity. CallStatusCallback reads that flag to send a
 * non-VIP user to the VIP dialog instead of the live check.
 */
package app.chat.commonwords;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.im.activity.ChatRoomActivity;

public class NeedVipCallback extends HttpCallback {
    public final ChatRoomActivity activity;

    public NeedVipCallback(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0 && info != null && info.length > 0) {
            // getBooleanValue gives false for a missing key, and failed replies keep the previous
            // value.
            activity.needVip = JSON.parseObject(info[0]).getBooleanValue("needVip");
        }
    }
}
