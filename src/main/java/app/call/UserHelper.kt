/*
 * Returns the user object held by the shared app config, or null.
 */
package app.call

import com.galnovo.common.bean.UserBean
import app.config.CommonAppConfig

object UserHelper {
    fun getCurrentUser(tag: String): UserBean? {
        return CommonAppConfig.getInstance().user
    }
}
