package callback

import app.config.CommonAppConfig

/** Switches of the app that depend on the signed-in user. */
object AppConfigCheck {
    /**
     * Whether the host-only parts are on (the "booked me" tab of the appointments page): true for a
     * verified host. The argument only names where the caller reads the config.
     */
    @JvmStatic
    fun isEnabled(source: String): Boolean {
        return CommonAppConfig.getInstance().userBean?.hasAuth() == true
    }
}
