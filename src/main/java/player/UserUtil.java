package player;

import android.text.TextUtils;

import app.config.CommonAppConfig;

/** Questions about users relative to the signed-in one. */
public class UserUtil {
    /** Whether uid is the signed-in user's id. */
    public static boolean isSelf(String uid) {
        return !TextUtils.isEmpty(uid) && uid.equals(CommonAppConfig.getInstance().getUid());
    }
}
