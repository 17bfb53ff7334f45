/*
 * Shows the version update dialog on the current activity with the three stored values; it does
 * nothing if no activity is current or it is not an AppCompatActivity.
 */
package app.launch

import androidx.appcompat.app.AppCompatActivity
import app.VersionUpdate
import com.galnovo.common.CommonAppContext

class LaunchRunnable(
    private val enabled: Boolean,
    private val text: String?,
    private val extra: String?
) : Runnable {

    override fun run() {
        val activity = CommonAppContext.sInstance.currentActivity
        if (activity != null && activity is AppCompatActivity) {
            VersionUpdate.showVersionUpdateDialog(activity, enabled, text, extra)
        }
    }
}
