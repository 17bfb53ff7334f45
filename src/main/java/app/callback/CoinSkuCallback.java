/*
 * Parses the coin SKU reply for MainActivity into a CoinSkuBean. While the offer still has seconds
 * left and a rule is flagged is_new == 1, it shows the gift-bag view with a running countdown. The
 * seconds are turned into milliseconds, shown at once in timeView, and handed to a new
 * CoinCountdownTimer that replaces any timer held in exitTimer.
 */
package app.callback;

import android.text.TextUtils;
import android.view.View;

import app.PriceFormatter;

import com.alibaba.fastjson.JSON;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.bean.CoinSkuBean;
import com.galnovo.main.bean.Rule;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class CoinSkuCallback extends NoArrayDataHttpCallback {

    public final MainActivity activity;

    public CoinSkuCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, @Nullable String data) {
        if (activity.isFinishing()) return;
        if (code == 0) {
            // Null or empty data leaves the gift bag as it was.
            if (TextUtils.isEmpty(data)) return;

            CoinSkuBean coinSkuBean = JSON.parseObject(data, CoinSkuBean.class);
            if (coinSkuBean != null) {
                final int timerLeftSeconds = coinSkuBean.getTimer_left_seconds();
                // Zero or negative seconds mean the offer has ended, and the views are not
                // touched.
                if (timerLeftSeconds > 0) {
                    if (coinSkuBean.getRules() != null) {
                        ArrayList<Rule> rules = coinSkuBean.getRules();
                        for (int i = 0; i < rules.size(); i++) {
                            if (rules.get(i).is_new() == 1) {
                                final MainActivity mainActivity = activity;
                                final Rule rule = rules.get(i);
                                // The 1000L literal makes the product a long, so 90 seconds gives
                                // 90000 ms without int overflow.
                                final long timeLeftMillis = timerLeftSeconds * 1000L;
                                mainActivity.timeView.setText(PriceFormatter.formatTime(timeLeftMillis));
                                if (timeLeftMillis > 0) {
                                    // The old timer is cancelled first so that two timers never
                                    // write to timeView at once.
                                    if (mainActivity.exitTimer != null) {
                                        mainActivity.exitTimer.cancel();
                                    }
                                    mainActivity.exitTimer = new CoinCountdownTimer(activity, timeLeftMillis, 1000);
                                    mainActivity.exitTimer.start();
                                }
                                mainActivity.giftBagVisible = true;
                                mainActivity.giftBagView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }
}
