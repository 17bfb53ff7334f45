/*
 * Fills the price section of the photo publishing screen from a code 0 response. The first info
 * string is parsed: its "tips" go to the tips view, and its "list" becomes the activity's price
 * list. The first price's coin becomes the current price, shown through PriceFormatter with the
 * activity's unit.
 */
package app.callback;

import app.PriceFormatter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.bean.ChatPriceBean;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MyPhotoPubActivity;

public class MyPhotoPubPriceCallback extends HttpCallback {
    public final MyPhotoPubActivity activity;

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0 && info != null && info.length > 0) {
            JSONObject jsonObject = JSON.parseObject(info[0]);
            if (activity.tipsView != null) {
                activity.tipsView.setText(jsonObject.getString("tips"));
            }
            activity.priceList = JSON.parseArray(jsonObject.getString("list"), ChatPriceBean.class);
            // The pay button only gets the activity as its click listener once at least one price
            // has been loaded.
            if (activity.priceList != null && activity.priceList.size() > 0) {
                activity.coin = activity.priceList.get(0).getCoin();
                if (activity.priceView != null) {
                    activity.priceView.setText(PriceFormatter.format(activity.coin, activity.unit));
                }
                if (activity.payButton != null) {
                    activity.payButton.setOnClickListener(activity);
                }
            }
        }
    }

    public MyPhotoPubPriceCallback(MyPhotoPubActivity activity) {
        this.activity = activity;
    }
}
