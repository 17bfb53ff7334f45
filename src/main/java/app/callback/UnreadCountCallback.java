/*
 * Passes the unread count from a successful response to the main screen's story badge.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MainActivity;

public class UnreadCountCallback extends NoArrayDataHttpCallback {
    public final MainActivity activity;

    public UnreadCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String info) {
        if (code == 0) {
            JSONObject object = JSON.parseObject(info);
            // A missing "num" field reads as 0, so the badge is then updated with zero.
            int num = object.getIntValue("num");
            activity.updateStoryBadge(num);
        }
    }
}
