/*
 * Reads the avatar value from the shared CommonAppConfig singleton.
 */
package app.welsario

import app.config.CommonAppConfig

/**
 * 配置辅助方法。
 */
object AppConfigHelper {
    @JvmStatic
    fun readAppConfig(source: String): String = CommonAppConfig.getInstance().avatar
}
