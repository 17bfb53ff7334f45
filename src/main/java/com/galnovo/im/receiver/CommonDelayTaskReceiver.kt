/*
 * Broadcast receiver that runs the delayed task on ForegroundNotifier's notification factory
 * instance when the intent's "task_type" extra is 1; any other value does nothing.
 */
package com.galnovo.im.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import notification.ForegroundNotifier

/**
 * <pre>
 *     desc   : 延时任务的广播接收器
 * </pre>
 */
class CommonDelayTaskReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent yields a null type and a missing extra yields 0, so neither reaches the
        // branch below.
        val type=intent?.getIntExtra("task_type",0)
        when(type){
            //执行延时任务
            1->{
                ForegroundNotifier.NotificationFactoryHolder.INSTANCE.runDelayedTask()
            }
        }
    }
}
