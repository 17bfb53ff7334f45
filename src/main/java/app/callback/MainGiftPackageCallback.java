/*
 * Decides whether the main screen shows the new-user gift bag. It needs both the server flag
 * is_show_new_user_giftbag and the remote config value enable_new_user_package to equal 1; the
 * gift package is then fetched through CoinSkuCallback. Otherwise the gift bag view is hidden and
 * the visibility flag is cleared.
 */
package app.callback;

import android.view.View;

import api.FeedApi;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.MainActivity;

public class MainGiftPackageCallback extends HttpCallback {
    public final MainActivity activity;

    public MainGiftPackageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // Failed or empty replies change nothing, leaving the gift bag as it was.
        if (code == 0 && info != null && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            long sw = activity.remoteConfig.getLong("enable_new_user_package");
            if (obj.getIntValue("is_show_new_user_giftbag") == 1 && sw == 1) {
                FeedApi.getGiftPackage(new CoinSkuCallback(activity));
            } else {
                activity.giftBagVisible = false;
                activity.giftBagView.setVisibility(View.GONE);
            }
        }
    }
}
