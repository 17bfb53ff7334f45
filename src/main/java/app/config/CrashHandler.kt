/*
 * Installs itself as the process-wide uncaught exception handler. On a non-null throwable it
 * starts CrashRunnable on a new thread, waits two seconds, finishes every tracked activity and
 * ends the process.
 */
package app.config

import android.content.Context
import com.galnovo.common.CommonAppContext
import kotlin.system.exitProcess

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        // The previous default handler is saved before this one replaces it, so init must run for
        // delegation to have a target.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {
        var handledException = false
        e?.let {
            handledException = true
            Thread(CrashRunnable).start()
        }

        // Delegation only happens when the throwable is null; any real exception always takes the
        // shutdown path below.
        if (!handledException && defaultHandler != null) {
            defaultHandler?.uncaughtException(t, e)
        } else {
            try {
                // The pause gives the CrashRunnable thread time to run before the process ends.
                Thread.sleep(2000L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            val commonAppContext = CommonAppContext.sInstance
            commonAppContext.activities.let { activities ->
                for (activity in activities) {
                    if (!activity.isFinishing) {
                        activity.finish()
                    }
                }
                activities.clear()
            }

            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
    }

    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CrashHandler() }

        val INSTANCE
            get() = instance
    }
}
