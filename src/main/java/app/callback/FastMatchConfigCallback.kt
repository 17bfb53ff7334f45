/*
 * Loads the match-waiting configuration and starts TransparentDialogActivity's countdown. It sets
 * the progress bar maximum in milliseconds to match the countdown length in seconds, so both track
 * the same span. A failed request, an empty reply or a non-zero code all use 7 seconds. The two
 * open hooks do nothing here and are meant for subclasses.
 */
package app.callback

import android.text.TextUtils
import app.res2.IdRes
import com.alibaba.fastjson.JSON
import com.galnovo.common.bean.FastMatchConfigBean
import com.galnovo.common.custom.EdithProgressBar
import com.galnovo.common.http.HttpCallback
import com.galnovo.main.activity.TransparentDialogActivity

/**
 * 快速匹配配置回调
 */
open class FastMatchConfigCallback(val activity: TransparentDialogActivity) : HttpCallback() {
    /** The other side is in another call (hook for the screen that asked for the config). */
    open fun onCallSingleBusy() {}

    /** The call signal's result was handled (hook for the screen that asked for the config). */
    open fun onSignalResultActionFinished() {}

    /**
     * A request failure uses the same 7-second fallback as an unusable reply.
     */
    override fun onError(msg: String?) {
        super.onError(msg)

        if (!activity.isFinishing) {
            val progressBar = activity.findViewById<EdithProgressBar>(IdRes.fm_progress_bar)
            // The bar maximum is in milliseconds: 7 seconds gives 7000.
            progressBar.setMaxValue(7 * 1000)
            TransparentDialogActivity.startCountdown(activity, 7)
        }
    }

    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
        if (!activity.isFinishing) {
            val time: Int
            // The config is read only from the first info element, and only when code is 0 and
            // that element is non-empty.
            if (code == 0 && info != null && info.isNotEmpty() && !TextUtils.isEmpty(info[0])) {
                val bean = JSON.parseObject(info[0], FastMatchConfigBean::class.java)

                // A missing or zero value falls back to 7 seconds; for example, null becomes 0 and
                // then 7.
                var seconds4FastMatch = bean.waiting_seconds_per_match ?: 0
                if (seconds4FastMatch == 0) {
                    seconds4FastMatch = 7
                }

                // A missing or zero value falls back to 15 seconds.
                var seconds4NormalCall = bean.waiting_seconds_for_normal_call ?: 0
                if (seconds4NormalCall == 0) {
                    seconds4NormalCall = 15
                }

                // A null matchParam counts as a normal call. For example, a fast match with
                // waiting_seconds_per_match 10 gives time 10 and a bar maximum of 10000.
                time = if (activity.matchParam?.isFastMatch == true) {
                    seconds4FastMatch
                } else {
                    seconds4NormalCall
                }

                val progressBar = activity.findViewById<EdithProgressBar>(IdRes.fm_progress_bar)
                progressBar.setMaxValue(time * 1000)
            } else {
                time = 7
                val progressBar = activity.findViewById<EdithProgressBar>(IdRes.fm_progress_bar)
                progressBar.setMaxValue(7 * 1000)
            }

            // Runs on every path when the activity is not finishing, after the bar maximum has
            // been set to the same length.
            TransparentDialogActivity.startCountdown(activity, time.toLong())
        }
    }
}
