/*
 * Shows a match prompt for an incoming viewer call, filling the avatar and name from the
 * "fastMatchParam" intent extra and letting the host accept or refuse. main registers with
 * EventBus and installs a CallManager callback. When that callback reports that the signal result
 * action has finished, it starts an 8-second countdown. Refusing hangs up and sends a reject
 * signal, and a cancel event from the same viewer closes the prompt. The companion object lets
 * outside code reach the private countdown and refuse methods.
 */
package com.galnovo.main.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import call.CallManager
import app.callback.FastMatchConfigCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.makeramen.roundedimageview.RoundedImageView
import com.galnovo.common.arch.CommonBaseActivity
import com.galnovo.common.bean.ChatV2AnchorParam
import com.galnovo.common.custom.EdithProgressBar
import com.galnovo.im.event.ChatLiveImEvent
import com.galnovo.main.R
import com.galnovo.common.R as CommonR
import app.callback.EdithProgressTimer
import app.callback.ChatPermissionClickListener
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import stats.PageStatEvent
import permission.ProcessResultUtil
import app.message.ReportCallback
import app.signal.CallSignalSender
import report.EventReporter
import app.ToastUtil

/**
 * 匹配弹窗：展示观众头像、昵称，并可接听或拒绝
 */
@Route(path = "/main/TransparentDialogActivity")
class TransparentDialogActivity : CommonBaseActivity() {
    /**
     * Stays null if the extra is missing, which is why every read uses the safe-call operator.
     */
    @JvmField
    var matchParam: ChatV2AnchorParam? = null
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null
    var matchHelper: ProcessResultUtil? = null

    override fun main() {
        super.main()
        matchParam = intent.getParcelableExtra("fastMatchParam")
        // This pairs with the unregister in onDestroy, and onChatLiveImEvent is only delivered
        // while it holds.
        EventBus.getDefault().register(this)
        // The generator below labels the bar with the whole seconds left. For example, max 8000
        // and progress 2500 give (5500 / 1000) = "5".
        val editText=findViewById<EdithProgressBar>(R.id.fm_progress_bar)
        // 显示剩余秒数
        editText.edithProgressBarTextGenerator =
            EdithProgressBar.EdithProgressBarTextGenerator { _, progress, max ->
                return@EdithProgressBarTextGenerator ((max - progress) / 1000).toString()
            }
        findViewById<TextView>(R.id.tv_fm_text).text = getString(R.string.fast_match_earn_describe)
        matchHelper = ProcessResultUtil(this)
        Glide.with(this).load(matchParam?.audienceAvatar)
            .into(findViewById<RoundedImageView>(R.id.riv_fm_head))
        findViewById<TextView>(R.id.tv_fm_name).text = matchParam?.audienceName
        findViewById<ImageView>(R.id.iv_fm_accept).setOnClickListener {
            // Accepting is handed entirely to ChatPermissionClickListener, and the prompt does not
            // finish itself here.
            ChatPermissionClickListener(this).onNoDoubleClick(it)
        }
        findViewById<ImageView>(R.id.iv_fm_refuse).setOnClickListener {
            // The reject is sent before finish so that it leaves while the activity is still
            // alive.
            refuseCall()
            finish()
        }
        CallManager.setCallback(object : FastMatchConfigCallback(this) {
            override fun onCallSingleBusy() {
                super.onCallSingleBusy()
                ToastUtil.show(CommonR.string.chat_single_busy)
            }

            override fun onSignalResultActionFinished() {
                super.onSignalResultActionFinished()
                startCountdown(8)
            }
        })
        EventReporter.report(PageStatEvent("01010110700", matchParam?.audienceId, 11))
    }

    /**
     * 匹配过程中拒绝观众的来电
     */
    private fun refuseCall() {
        // Ends the local call and then signals the rejection to the viewer with code 1, attaching
        // a report tagged "action:5".
        CallManager.hangUp(matchParam?.audienceId, matchParam?.roomId, null)
        CallSignalSender.rejectCall(
            matchParam?.audienceId, 1,
            ReportCallback(
                matchParam?.audienceId,
                "action:5",
                "主播在匹配过程中，收到了用户的来电，拒接通话。观众向主播发起通话，主播拒绝通话"
            )
        )
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown(count: Long) {
        // Seconds are converted to milliseconds for the total, so a count of 8 becomes 8000.
        countDownTimer = EdithProgressTimer(this, count, count * 1000, 50)
        countDownTimer?.start()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatLiveImEvent(e: ChatLiveImEvent) {
        // Events that arrive after the prompt has started closing are ignored.
        if (isFinishing) return
        when (e.action.toInt()) {
            // 观众取消了通话
            1 -> {
                val senderId: String? = e.senderId
                // Only a cancel from the matched viewer closes the prompt, and a null or empty
                // senderId never matches.
                if (!TextUtils.isEmpty(senderId) && senderId == matchParam?.audienceId) {
                    ToastUtil.show(CommonR.string.chat_to_cancel)
                    finish()
                    return
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transparent_dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the timer so that no tick or finish fires after the activity is gone.
        countDownTimer?.cancel()
    }

    /**
     * The empty body swallows Back, so the prompt can only close through refuse, cancel or another
     * call to finish.
     */
    override fun onBackPressed() {
    }

    /**
     * These static wrappers exist because the instance methods are private.
     */
    companion object {
        /** Starts the answer countdown of count seconds (the fast-match config's waiting time). */
        @JvmStatic
        fun startCountdown(activity: TransparentDialogActivity, count: Long) {
            activity.startCountdown(count)
        }

        /** Declines the user's call (time ran out or the host refused). */
        @JvmStatic
        fun rejectCall(activity: TransparentDialogActivity) {
            activity.refuseCall()
        }
    }
}
