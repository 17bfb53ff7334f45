package app.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;

public class VipStatusCallback2 extends HttpCallback {
    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // On code 0, info[0] is parsed as JSON and its "isvip" string is stored, when info holds
        // at least one element.
        if (code == 0 && info != null && info.length > 0) {
            JSONObject object = JSON.parseObject(info[0]);
            JSONObject userData = object;
            owner.vipStatus = userData.getString("isvip");
        }
    }

    public final FeedVideoItem owner;

    public VipStatusCallback2(FeedVideoItem owner) {

        this.owner = owner;
    }
}
