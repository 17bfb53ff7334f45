/*
 * Unless ImConnectionManager is disabled, shows offline tips to a logged-in user after an IM
 * logout, then runs the readiness check, which may start a new IM login.
 */
package app.call

import app.config.CommonAppConfig

object ImOnlineCheckTask : Runnable {
    override fun run() {
        if (ImConnectionManager.holder.getInstance().isDisabled) {
            return
        }
        if (CommonAppConfig.getInstance().isLogin && ImConnectionManager.holder.getInstance().isLoggedOut) {
            ImConnectionManager.holder.getInstance().scheduleOfflineTips()
        }
        ImConnectionManager.holder.isImReady(ImConnectionManager.holder)
    }
}
