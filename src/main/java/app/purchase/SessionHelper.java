package app.purchase;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import app.config.CommonAppConfig;

/**
 * Ties the signed-in session to the attribution SDK, at sign-in and when a session is restored.
 */
public class SessionHelper {
    public static void init(Context context) {
        syncSession(context);
    }

    public static void syncSession(Context context) {
        AppsFlyerLib.getInstance().setCustomerUserId(CommonAppConfig.getInstance().getUid());
    }
}
