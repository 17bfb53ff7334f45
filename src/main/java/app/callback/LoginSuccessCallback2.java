/*
 * Chooses where the user goes after login, based on the UserBean result. A null bean shows the
 * login-failed toast, and a failure shows its message; both first dismiss the loading dialog. For
 * a bean, sex 0 opens the guide and keeps the login activity open. Sex 2 with auth info opens the
 * auth status screen or the main screen, and sex 1 opens the main screen. After those two paths
 * the login activity finishes.
 */
package app.callback;

import android.content.Intent;
import android.content.SharedPreferences;

import app.AppPreferences;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.res2.StringRes;
import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.HostAuthStatusActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.guide.GuideActivity;
import listener.PermissionCallback;

public class LoginSuccessCallback2 extends PermissionCallback {
    public final LoginActivityV2 activity;

    @Override
    public void onResult(Object o) {
        UserBean bean = (UserBean) o;
        if (bean != null) {
            // the returned values of these two calls are not used
            bean.getIsShowRegGuide();
            activity.remoteConfig.getBoolean("enable_register_guide");
            int sex = bean.getSex();
            String containAuthInfo = bean.getContain_auth_info();
            String authStatus = bean.getAuth_status();
            String fillInvitationCode = bean.getFill_invitation_code();
            // The guide flag is set to true for every logged-in user. Only the sex 0 path sets it
            // back to false before opening the guide.
            SharedPreferences.Editor editor = AppPreferences.getInstance().preferences.edit();
            editor.putBoolean("is_finish_guide", true);
            editor.apply();
            activity.dismissLoadingDialog();
            if (sex == 0) {
                SharedPreferences.Editor guideEditor = AppPreferences.getInstance().preferences.edit();
                guideEditor.putBoolean("is_finish_guide", false);
                guideEditor.apply();
                // When fillInvitationCode is "1", the guide is opened through the
                // forward(activity, true) variant.
                if ("1".equals(fillInvitationCode)) {
                    GuideActivity.forward(activity, true);
                } else {
                    GuideActivity.forward(activity);
                }
            } else {
                if (2 == sex && "1".equals(containAuthInfo)) {
                    String clickState = AppPreferences.getInstance().getString(CommonAppConfig.getInstance().getUid() + "isClick");
                    // The auth status screen opens, with the status string, unless the status is
                    // "1" and the per-user key (uid followed by "isClick") holds
                    // "clickAuthButton". Only when both hold does the user go straight to the main
                    // screen.
                    if (!"1".equals(authStatus) || !"clickAuthButton".equals(clickState)) {
                        Intent intent = new Intent(activity, HostAuthStatusActivity.class);
                        intent.putExtra("status", authStatus);
                        activity.mContext.startActivity(intent);
                    } else {
                        MainActivity.forward(activity.mContext, activity.launchExtra);
                    }
                } else {
                    // This is reached for any sex except 0, and also for sex 2 when
                    // containAuthInfo is not "1". Only sex 1 goes on; the rest return before
                    // finish.
                    if (1 != sex) {
                        return;
                    }
                    MainActivity.forward(activity.mContext, activity.launchExtra);
                }
                activity.finish();
            }
        } else {
            activity.dismissLoadingDialog();
            ToastUtil.show(activity.getString(StringRes.login_failed_tip));
        }
    }

    @Override
    public void onFailure(String msg, Throwable throwable) {
        activity.dismissLoadingDialog();
        ToastUtil.show(msg);
    }

    public LoginSuccessCallback2(LoginActivityV2 activity) {
        this.activity = activity;
    }
}
