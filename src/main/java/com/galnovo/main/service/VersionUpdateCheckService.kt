/*
 * Runs an update check on a background IntentService and acts on the server's upgrade level. The
 * reply's upgrade field picks the path: 1 offers a cancelable update, 2 offers a non-cancelable
 * one and also disables the IM connection, and any other value does nothing. hasCheckedUpdate is
 * set after the first successful non-empty reply, so later replies skip the handling. runUpdate
 * runs the LaunchRunnable at once when the app's process is in the foreground, and otherwise adds
 * it to the application's pendingTasks.
 */
package com.galnovo.main.service

import android.app.ActivityManager
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.call.ImConnectionManager
import app.config.CommonAppConfig
import app.launch.LaunchRunnable
import app.launch.UpdateTaskQueuer
import com.alibaba.fastjson.JSON
import com.galnovo.common.CommonAppContext
import com.galnovo.common.http.CommonHttpUtil
import com.galnovo.common.http.NoArrayDataHttpCallback

class VersionUpdateCheckService : IntentService("VersionUpdateCheck") {

    public override fun onHandleIntent(intent: Intent?) {
        CommonHttpUtil.checkUpdateV2(0, object : NoArrayDataHttpCallback() {
            override fun onSuccess(code: Int, msg: String?, strData: String?) {
                if (code == 0) {
                    if (!TextUtils.isEmpty(strData)) {
                        // The flag is set only inside this branch. An error code or empty body
                        // leaves it false, so a later check can still act.
                        if (!CommonAppConfig.hasCheckedUpdate) {
                            val obj = JSON.parseObject(strData)
                            when (obj.getIntValue("upgrade")) {
                                1 -> { //可提示升级
                                    runUpdate(
                                        this@VersionUpdateCheckService,
                                        true,
                                        obj.getString("content"),
                                        obj.getString("upgrade_url")
                                    )
                                }
                                2 -> { //强制升级
                                    runUpdate(
                                        this@VersionUpdateCheckService,
                                        false,
                                        obj.getString("content"),
                                        obj.getString("upgrade_url")
                                    )
                                    // The IM connection is disabled even when runUpdate did
                                    // nothing because updates are turned off.
                                    ImConnectionManager.getInstance().setDisabled(true)
                                }
                            }
                            CommonAppConfig.hasCheckedUpdate = true
                        }
                    }
                }
            }
        })
    }

    companion object {

        private fun runUpdate(
            context: VersionUpdateCheckService,
            canCancel: Boolean,
            content: String,
            upgradeUrl: String
        ) {
            val appConfig = CommonAppConfig.getInstance()
            // When updates are disabled, nothing is run or queued, yet the caller still sets
            // hasCheckedUpdate.
            if (appConfig.isUpdateEnabled) {
                val task = LaunchRunnable(canCancel, content, upgradeUrl)
                val activityManager =
                    CommonAppContext.sInstance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val appProcesses = activityManager.runningAppProcesses
                var isApp = false
                // isApp becomes true only for a process with IMPORTANCE_FOREGROUND whose name
                // equals this app's process name. A foreground process with a different name
                // leaves isApp false, so the task is queued.
                for (processInfo in appProcesses) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    ) {
                        if (CommonAppContext.sInstance.applicationInfo.processName == processInfo.processName
                        ) {
                            isApp = true
                            break
                        }
                    }
                }
                if (isApp) {
                    task.run()
                } else {
                    // The task is wrapped in UpdateTaskQueuer and stored instead of being run
                    // while the app is not in the foreground.
                    CommonAppContext.sInstance.pendingTasks.add(
                        UpdateTaskQueuer(task)
                    )
                }
            }
        }
    }
}
