package app.config

import android.os.Looper
import android.widget.Toast
import app.res2.StringRes
import com.galnovo.common.CommonAppContext

/**
 * Tells the user, from its own thread, that the app has stopped after an uncaught exception.
 */
object CrashRunnable : Runnable {
    override fun run() {
        Looper.prepare()
        Toast.makeText(CommonAppContext.sInstance, StringRes.app_crash_tip, Toast.LENGTH_LONG).show()
        Looper.loop()
    }
}
