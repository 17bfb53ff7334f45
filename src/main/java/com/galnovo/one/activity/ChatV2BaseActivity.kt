/*
 * Base class for the chat activities. It sets up a window that stays on, shows over the lock
 * screen and is marked secure. main registers a receiver for screen-off and system-dialog
 * broadcasts and marks the chat page active in ChatManager, and onDestroy undoes both. Back
 * presses go first to chatDialog, then to evaluationDialog, and reach the default handling only
 * when neither consumes them. The receiver and onStop log an event only while visible is false.
 */
package com.galnovo.one.activity

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import android.view.WindowManager
import app.anchor.BasePlayAndPushFragment
import app.recharge.option.BaseDialogView
import imkit.ChatManager
import com.galnovo.common.arch.CommonBaseActivity
import stats.ReportEvent
import java.lang.ref.WeakReference
import report.EventReporter

abstract class ChatV2BaseActivity : CommonBaseActivity() {
    //开始聊天/语音弹窗
    var chatDialog: BasePlayAndPushFragment? = null

    //评价弹窗
    var evaluationDialog: BaseDialogView? = null

    var sessionId: String? = null

    var screenReceiver: ScreenStateReceiver? = null

    //是否在前台
    @set:JvmName("setPageVisible")
    var visible = true

    override fun isStatusBarWhite(): Boolean {
        return true
    }

    override fun isFullScreenPhoto(): Boolean {
        return true
    }

    override fun canSwipeBack(): Boolean {
        return false
    }

    override fun main() {
        super.main()
        val window = window
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE)
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        val screenFilter = IntentFilter()
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        screenReceiver = ScreenStateReceiver(this)
        registerReceiver(screenReceiver, screenFilter)
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // When the device is not interactive, a wake lock with ACQUIRE_CAUSES_WAKEUP turns the
        // screen on. It is released at once, leaving FLAG_KEEP_SCREEN_ON to keep the screen on.
        if (!powerManager.isInteractive) {
            val wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK
                            or PowerManager.ACQUIRE_CAUSES_WAKEUP, mTag)
            wakeLock.acquire()
            wakeLock.release()
        }
        val mKeyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        mKeyguardManager.isKeyguardLocked

        ChatManager.getInstance().setChatPageActive(true)
    }

    override fun onBackPressed() {
        // A dialog that returns true has handled the press itself, so the activity stays open.
        if (null != chatDialog && true == chatDialog!!.handleBackPressed()) {
            return
        }
        if (null != evaluationDialog && true == evaluationDialog!!.consumeBackPressed()) {
            return
        }
        super.onBackPressed()
    }


    override fun onDestroy() {
        ChatManager.getInstance().setChatPageActive(false)
        // The receiver is unregistered before super.onDestroy, pairing with the registration in
        // main.
        if (null != screenReceiver) {
            unregisterReceiver(screenReceiver)
        }
        super.onDestroy()
    }

    //------------------------------------灭屏和HOME
    class ScreenStateReceiver(activity: ChatV2BaseActivity) : BroadcastReceiver() {

        /**
         * Held weakly so that a pending broadcast does not keep a destroyed activity in memory.
         */
        val activityRef: WeakReference<ChatV2BaseActivity>// 使用弱引用

        init {
            this.activityRef = WeakReference<ChatV2BaseActivity>(activity)
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            val activity = activityRef.get() // 获取Activity引用

            when (action) {
                Intent.ACTION_SCREEN_OFF -> {
                    // Screen-off and home presses are logged only while the page is not visible.
                    // If the activity has been collected, nothing is logged.
                    if (activity != null && !activity.visible) {
                        //屏幕休眠
                        EventReporter.logEvent(ReportEvent("01010000000", activity.sessionId, "screenOff", "息屏", 10))
                    }
                }
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    if (activity != null && !activity.visible) {
                        //点击home按钮
                        EventReporter.logEvent(ReportEvent("01010000000", activity.sessionId, "homeKeyDown", "按home建", 10))
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (!visible) {
            //离开页面(不可见)
            EventReporter.logEvent(ReportEvent("01010000000", sessionId, "onStop", "页面不可见", 10))
        }
    }
}
