/*
 * Reads whether video calls from a feed item need VIP and stores the result in owner.needVip,
 * which CallPermissionCallback checks before placing a call.
 */
package app.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;

public class VipRequirementCallback extends HttpCallback {
    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Any code other than 0, and an empty info array, leave needVip unchanged.
        if (code == 0) {

            if (info != null && info.length > 0) {
                JSONObject obj = JSON.parseObject(info[0]);
                // getBooleanValue returns false when the key is missing, so a reply without
                // "needVip" clears the requirement.
                owner.needVip = obj.getBooleanValue("needVip");
            }
        }
    }

    public final FeedVideoItem owner;

    public VipRequirementCallback(FeedVideoItem owner) {
        this.owner = owner;
    }
}
