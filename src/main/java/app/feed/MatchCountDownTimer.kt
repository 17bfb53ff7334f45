package app.feed

import android.os.CountDownTimer
import android.widget.TextView
import app.FileNameUtil
import app.res2.IdRes

/**
 * Counts down to the opening of the next match period on the subscribe screen: each tick writes
 * the time left into the countdown box; at zero it shows 00:00.
 */
class MatchCountDownTimer(
    private val fragment: MatchSubscribeFragment,
    private val durationMillis: Int,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        show(((millisUntilFinished + 999) / 1000).toInt())
    }

    override fun onFinish() {
        show(0)
    }

    private fun show(seconds: Int) {
        val view = fragment.view ?: return
        view.findViewById<TextView>(IdRes.tvCountdownTime)?.text = FileNameUtil.formatSeconds(seconds)
    }
}
