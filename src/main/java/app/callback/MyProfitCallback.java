package app.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MyProfitActivity;

public class MyProfitCallback extends HttpCallback {
    public final MyProfitActivity activity;
    public MyProfitCallback(MyProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String message, String[] info) {
        if (code == 0 && info != null && info.length > 0) {
            try {
                JSONObject obj = JSON.parseObject(info[0]);
                activity.allText.setText(obj.getString("votestotal"));
                activity.tipText.setText(obj.getString("tips"));
                String votes = obj.getString("votes");
                activity.canText.setText(votes);
                // 46 is the code of '.', so the fraction is cut before parsing. For example,
                // "12.50" becomes 12.
                int targetIndex = votes.contains(".") ? votes.indexOf(46) : -1;
                if (targetIndex > -1) {
                    votes = votes.substring(0, targetIndex);
                }
                activity.maxVotes = Long.parseLong(votes);
                activity.votePrice = obj.getIntValue("cash_rate");
            } catch (Exception e) {
            }
        }
    }
}
