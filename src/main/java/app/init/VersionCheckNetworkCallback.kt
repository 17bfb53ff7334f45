/*
 * Starts the version update check service when network capabilities change, but only if updates
 * are enabled, a user is logged in and no check has run yet. The available and lost callbacks do
 * nothing.
 */
package app.init

import android.content.Context
import android.content.Intent
import android.net.Network
import android.net.NetworkCapabilities
import callback.ActivityListener
import app.config.CommonAppConfig
import com.galnovo.flipchat.AppContext
import com.galnovo.main.service.VersionUpdateCheckService

class VersionCheckNetworkCallback(private val appContext: AppContext) : ActivityListener() {

    override fun onAvailable(network: Network) {
    }

    override fun onLost(network: Network) {
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val appConfig = CommonAppConfig.getInstance()
        if (appConfig.isUpdateEnabled && appConfig.isLogin && !CommonAppConfig.hasCheckedUpdate) {
            val context: Context = appContext
            // Exceptions from startService are caught, so this callback never throws, and nothing
            // is logged or retried here.
            try {
                context.startService(Intent(context, VersionUpdateCheckService::class.java))
            } catch (ex: Exception) {
                ex.message
            }
        }
    }
}
