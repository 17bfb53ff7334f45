/*
 * Singleton that handles going offline on IM. It logs out of the IM SDK, shows an offline-tips
 * dialog to users whose auth is 2, and schedules an automatic logout for such users after a
 * configured countdown. All delayed work runs on one main-looper Handler created on first use, and
 * cancelTasks clears all of it at once. setDisabled(true) cancels pending work, logs out without
 * tips and makes the scheduling methods do nothing.
 */
package app.call

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import imkit.ChatManager
import com.galnovo.common.CommonAppContext
import com.galnovo.common.http.CommonHttpUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMNetworkStatus
import app.config.CommonAppConfig
import app.im.offline.ImOfflineTipsDialog
import app.live.AnalyticsTracker

class ImConnectionManager private constructor() {
    var isDisabled = false
        private set
    private var handler: Handler? = null
    private var offlineTipsDialog: ImOfflineTipsDialog? = null
    /**
     * Set to true by either logout callback, success or error. ImOnlineCheckTask reads it to
     * decide whether to show the tips.
     */
    var isLoggedOut = false

    companion object {
        private var instance: ImConnectionManager? = null
        val holder = ImConnectionManagerHolder()

        @JvmStatic
        fun getInstance(): ImConnectionManager = holder.getInstance()
    }

    class ImConnectionManagerHolder {
        @Synchronized
        fun getInstance(): ImConnectionManager {
            if (instance == null) {
                instance = ImConnectionManager()
            }
            return instance!!
        }

        /**
         * Returns true whenever an IM user id exists and the app is logged in, including when it
         * only starts a new IM login because the SDK session looks lost. Returns false otherwise.
         */
        fun isImReady(holder: ImConnectionManagerHolder): Boolean {
            val thread = Thread.currentThread()
            thread.id
            if (!TextUtils.isEmpty(CommonAppConfig.getInstance().imUserId) &&
                CommonAppConfig.getInstance().isLogin
            ) {
                if (CommonAppConfig.getInstance().isImLogin &&
                    3 != TIMManager.getInstance().loginStatus &&
                    TIMNetworkStatus.TIM_NETWORK_STATUS_DISCONNECTED != TIMManager.getInstance().networkStatus
                ) {
                    return true
                }
                // The IM session looks lost, so log in again
                ChatManager.getInstance().login(CommonAppConfig.getInstance().imUserId)
                return true
            }
            return false
        }
    }

    fun logout2(ignoreTips: Boolean) {
        if (CommonAppConfig.getInstance().isImLogin) {
            TIMManager.getInstance().logout(object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    CommonAppConfig.getInstance().isImLogin = false
                    isLoggedOut = true
                }

                override fun onSuccess() {
                    CommonAppConfig.getInstance().isImLogin = false
                    isLoggedOut = true
                }
            })
            AnalyticsTracker.setImOnline(true, CommonHttpUtil.NO_CALLBACK)
            // Tips are scheduled right after the logout request, before the SDK callback has run.
            if (CommonAppConfig.getInstance().isLogin && !ignoreTips) {
                if (!TextUtils.isEmpty(CommonAppConfig.getInstance().imUserId)) {
                    scheduleOfflineTips()
                }
            }
        }
    }

    fun cancelTasks() {
        // Until a schedule call creates handler it is null, and this does nothing.
        handler?.removeCallbacksAndMessages(null)
    }

    fun setDisabled(disabled: Boolean) {
        this.isDisabled = disabled
        if (disabled) {
            cancelTasks()
            logout2(true)
        }
    }

    fun scheduleOfflineTips() {
        if (!isDisabled) {
            val currentUser = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")
            if (currentUser != null && 2 == currentUser.getAuth()) {
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                }
                // Each call posts another OfflineTipsTask, and the task itself skips showing while
                // a dialog is already open.
                handler?.postDelayed(OfflineTipsTask(), 100)
            }
        }
    }

    fun scheduleAutoLogout() {
        if (!isDisabled) {
            if (holder.isImReady(holder)) {
                val currentUser = UserHelper.getCurrentUser("CommonAppConfig.getInstance()")
                val isAnchor = currentUser != null && 2 == currentUser.getAuth()
                // Countdowns come from config in seconds, so an anchor value of 300 gives 300000
                // ms. A missing config or a value of zero falls back to 1200000 ms.
                var delay = (if (isAnchor) {
                    CommonAppConfig.getInstance().config?.getAnchorOfflineCountDownTime()?.toLong() ?: 0L
                } else {
                    CommonAppConfig.getInstance().config?.getAudienceOfflineCountDownTime()?.toLong() ?: 0L
                }) * 1000L
                if (0L == delay) {
                    delay = 1200000L
                }
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                } else {
                    // Clearing earlier work keeps only one pending logout, but it also drops any
                    // queued OfflineTipsTask.
                    cancelTasks()
                }
                // Only users with auth 2 get a timed logout. For other users this call just clears
                // earlier tasks.
                if (isAnchor) {
                    handler?.postDelayed(Runnable { logout2(false) }, delay)
                }
            } else {
                cancelTasks()
            }
        }
    }

    inner class OfflineTipsTask : Runnable {
        override fun run() {
            val topActivity = CommonAppContext.sInstance.currentActivity
            // Shows at most one dialog, and only over an AppCompatActivity. The dismiss callback
            // clears the field so a later task can show the dialog again.
            if (offlineTipsDialog == null && topActivity != null && topActivity is AppCompatActivity) {
                offlineTipsDialog = ImOfflineTipsDialog()
                offlineTipsDialog?.dismissCallback = {
                    offlineTipsDialog = null
                }
                offlineTipsDialog?.show(topActivity.supportFragmentManager, "ImOfflineTipsDialog")
            }
        }
    }
}
