/*
 * Drives the novice pack dialog's countdown. Each tick writes the formatted remaining time into
 * tvTime. When the time runs out, the dialog activity is finished and NovicePackEvent(false) is
 * posted.
 */
package app.callback

import android.os.CountDownTimer
import android.widget.TextView
import app.PriceFormatter
import app.res2.IdRes
import com.galnovo.common.event.NovicePackEvent
import com.galnovo.main.activity.NovicePackDialogActivity
import org.greenrobot.eventbus.EventBus

class NovicePackCountDownTimer(val activity: NovicePackDialogActivity, duration: Int, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        activity.finish()
        EventBus.getDefault().post(NovicePackEvent(false))
    }

    override fun onTick(millisUntilFinished: Long) {
        // The view is looked up again on every tick rather than cached. The result is not
        // null-checked, so a layout without tvTime would throw.
        val tvTime = activity.findViewById<TextView>(IdRes.tvTime)
        tvTime.text = PriceFormatter.formatTime(millisUntilFinished)
    }
}
