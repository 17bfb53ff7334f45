/*
 * Countdown on the recharge screen. Each tick writes the remaining time, formatted by
 * PriceFormatter, into tvCountdown. When it finishes, the SKU list is requested again unless the
 * activity is finishing.
 */
package app.callback

import android.os.CountDownTimer
import android.widget.TextView
import res.R
import com.galnovo.main.activity.RechargeActivity
import app.PriceFormatter

class RechargeCountdownTimer(val activity: RechargeActivity,
                             hms: Int, millisInFuture: Long, countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        if (activity.isFinishing) {
            return
        }
        activity.requestSkuList()
    }

    /**
     * millisUntilFinished is the time left, so the text counts down toward zero.
     */
    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<TextView>(R.id.tvCountdown)
                .setText(PriceFormatter.formatTime(millisUntilFinished))
    }
}
