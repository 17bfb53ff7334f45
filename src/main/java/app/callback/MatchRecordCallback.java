package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MatchRecordActivity;

public class MatchRecordCallback extends HttpCallback {
    public final MatchRecordActivity activity;
    public MatchRecordCallback(MatchRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, String s, String[] infos) {
        // needVip from the first info entry is stored in isLoading. A non-zero code or empty info
        // leaves isLoading unchanged.
        if (i == 0 && infos != null && infos.length > 0) {
            JSONObject obj = JSON.parseObject(infos[0]);
            activity.isLoading = obj.getBooleanValue("needVip");
        }
    }
}
