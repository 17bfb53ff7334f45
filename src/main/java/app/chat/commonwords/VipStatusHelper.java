/*
 * Reads the VIP flag of the user held by CommonAppConfig, for CallStatusCallback's VIP check.
 */
package app.chat.commonwords;

import app.config.CommonAppConfig;

public final class VipStatusHelper {
    public static boolean isCurrentUserVip() {
        return CommonAppConfig.getInstance().getUser().isVip();
    }
}
