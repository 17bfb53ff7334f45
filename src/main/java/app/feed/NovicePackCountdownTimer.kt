/*
 * Countdown for the novice pack. Each tick writes the formatted remaining time into the fragment's
 * tvTime text view, and finishing posts NovicePackEvent(false) on the default EventBus.
 */
package app.feed

import android.os.CountDownTimer
import android.widget.TextView
import app.PriceFormatter
import app.res2.IdRes
import com.galnovo.common.event.NovicePackEvent
import org.greenrobot.eventbus.EventBus

class NovicePackCountdownTimer(
    private val fragment: MatchSubscribeFragment?,
    duration: Int,
    millisInFuture: Long, countDownInterval: Long
) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        val time = fragment!!.findViewCached<TextView>(IdRes.tvTime)
        time!!.text = PriceFormatter.formatTime(millisUntilFinished)
    }

    override fun onFinish() {
        EventBus.getDefault().post(NovicePackEvent(false))
    }
}
