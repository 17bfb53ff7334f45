/*
 * Reads the "needVip" flag from the first info string of a code 0 response into the activity's
 * videoCallStarted field. Other responses leave the field as it is.
 */
package app.callback;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.RecommendDialogActivity;

import org.jetbrains.annotations.Nullable;

public final class RecommendVipCallback extends HttpCallback {
    public final RecommendDialogActivity activity;

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        if (code == 0 && info != null && (info.length == 0 ? false : true)) {
            // fastjson's getBooleanValue returns false for an absent key, so a missing flag clears
            // the field.
            activity.videoCallStarted = JSON.parseObject(info[0]).getBooleanValue("needVip");
        }
    }

    public RecommendVipCallback(RecommendDialogActivity activity) {
        this.activity = activity;
    }
}
