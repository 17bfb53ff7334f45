/*
 * Stores the user parsed from the first element of a successful response on the match success
 * screen, replacing any earlier userBean.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.bean.UserBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MatchV2SuccessActivity;

public class UserInfoCallback extends HttpCallback {
    public final MatchV2SuccessActivity activity;

    public UserInfoCallback(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Non-zero codes, null data and empty arrays keep the previous value.
        if (code == 0 && info != null && info.length > 0) {
            activity.userBean = JSON.parseObject(info[0], UserBean.class);
        }
    }
}
