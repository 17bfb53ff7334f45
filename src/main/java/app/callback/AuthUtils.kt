/*
 * Returns the current user's auth flag, read from the user bean held by the shared app config
 * singleton.
 */
package app.callback

import app.config.CommonAppConfig

object AuthUtils {

    @JvmStatic
    fun checkAuth(description:String):Boolean{
        val hasAuth=CommonAppConfig.getInstance().getUserBean().hasAuth()
        return hasAuth
    }
}
