/*
 * Serves as the app's base Application: onCreate stores this object in both companion fields,
 * registers an ActivityLifecycleTracker that is handed this object, initializes the crash handler
 * and installs a single shared swipe-back activity manager. The public fields hold state shared
 * across the app (a weak reference to the current activity, a background flag, pending tasks, an
 * activity list, lifecycle listeners, a page count); onCreate itself only starts the tracker and
 * does not fill them. Subclasses must supply initServices and initModules, which onCreate does not
 * call.
 */
package com.galnovo.common

import android.app.Activity
import android.os.Trace
import androidx.multidex.MultiDexApplication
import com.galnovo.common.event.BackStageFireBaseEvent
import app.config.ActivityLifecycleTracker
import app.config.CrashHandler
import callback.ActivityListener
import swipeback.OhSwipeBackActivityManager
import java.lang.ref.WeakReference

abstract class CommonAppContext : MultiDexApplication() {
    @JvmField
    var currentActivityRef: WeakReference<Activity>? = null
    @JvmField
    var isInBackground = false
    @JvmField
    val pendingTasks: MutableList<Runnable> = ArrayList(8)

    @JvmField
    val activities: MutableList<Activity> = ArrayList(8)

    @JvmField
    var backStageEvent: BackStageFireBaseEvent?=null
    @JvmField
    var pageCount = 0

    /**
     * Yields null both when no activity reference has been stored and when the referenced activity
     * has already been garbage collected.
     */
    open val currentActivity: Activity?
        get() = if (currentActivityRef == null) null else currentActivityRef!!.get()


    abstract fun initServices()

    abstract fun initModules()

    @JvmField
    var lifecycleListeners: MutableList<ActivityListener> = ArrayList(4)


    override fun onCreate() {
        Trace.beginSection("CommonAppContext.onCreate")
        super.onCreate()
        // Both fields are set before any callbacks are registered, so the tracker and crash
        // handler can already reach the application through them.
        instance = this
        sInstance = this

        registerActivityLifecycleCallbacks(
            ActivityLifecycleTracker(this)
        )

        CrashHandler.INSTANCE.init(this)

        // The null check keeps the swipe-back manager and its lifecycle registration to one per
        // process, even if onCreate runs again on the same class state.
        if (OhSwipeBackActivityManager.instance == null) {
            OhSwipeBackActivityManager.instance = OhSwipeBackActivityManager()
            this.registerActivityLifecycleCallbacks(OhSwipeBackActivityManager.instance)
        }
        Trace.endSection()
    }

    companion object {
        @JvmField
        var instance: CommonAppContext? = null

        lateinit var sInstance: CommonAppContext
    }
}
