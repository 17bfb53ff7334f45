/*
 * Turns on the recharge dialog's special offer when the first element of a successful response has
 * is_enjoy_special equal to 1.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.RechargeDialogActivity;

import org.jetbrains.annotations.Nullable;

public final class SpecialEnjoyCallback extends HttpCallback {
    public final RechargeDialogActivity activity;

    public SpecialEnjoyCallback(RechargeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        if (code == 0 && info != null && info.length != 0) {
            JSONObject object = JSON.parseObject(info[0]);
            // Any other value, or a missing key read as 0, leaves the offer setting unchanged
            // instead of turning it off.
            if (object.getIntValue("is_enjoy_special")==1){
                activity.setSpecialOfferEnabled(true);
            }
        }
    }
}
