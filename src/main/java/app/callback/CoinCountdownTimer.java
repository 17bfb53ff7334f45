/*
 * Drives the gift-bag countdown on MainActivity. Each tick writes the remaining time, formatted by
 * PriceFormatter.formatTime, into timeView. When the count reaches zero it hides giftBagView and
 * clears giftBagVisible. CoinSkuCallback creates and starts it.
 */
package app.callback;

import android.os.CountDownTimer;
import android.view.View;

import app.PriceFormatter;

import com.galnovo.main.activity.MainActivity;

public class CoinCountdownTimer extends CountDownTimer {

    public final MainActivity activity;

    public CoinCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.giftBagVisible = false;
        activity.giftBagView.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.timeView.setText(PriceFormatter.formatTime(millisUntilFinished));
    }
}
