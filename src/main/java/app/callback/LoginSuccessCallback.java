/*
 * Routes a user after phone login based on the returned profile. The guide-finished preference is
 * first set to true. A user with sex 0 has it reset to false and is sent to the guide, with an
 * extra flag when the invitation-code field is "1". Sex 1 goes to the main screen. Sex 2 with auth
 * info "1" goes to the main screen or the host auth status screen, depending on auth status and a
 * stored click marker. The login screen is finished only after those last two routes.
 */
package app.callback;

import android.content.Intent;
import android.content.SharedPreferences;

import com.galnovo.common.bean.UserBean;
import com.galnovo.main.activity.HostAuthStatusActivity;
import com.galnovo.main.activity.LoginVerifyPhoneActivity;
import com.galnovo.main.activity.MainActivity;
import com.galnovo.main.guide.GuideActivity;

import java.util.Objects;

import app.config.CommonAppConfig;
import listener.PermissionCallback;
import app.AppPreferences;

public class LoginSuccessCallback extends PermissionCallback {
   public final LoginVerifyPhoneActivity activity;

   public LoginSuccessCallback(LoginVerifyPhoneActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      UserBean bean = (UserBean) result;
      // A null result does nothing, leaving the user on the login screen.
      if (bean != null) {
         bean.getIsShowRegGuide();
         this.activity.remoteConfig.getBoolean("enable_register_guide");
         LoginVerifyPhoneActivity activity = this.activity;
         Objects.requireNonNull(activity);
         int sex = bean.getSex();
         String containAuthInfo = bean.getContain_auth_info();
         String authStatus = bean.getAuth_status();
         String fillInvitationCode = bean.getFill_invitation_code();
         // Written as true up front, so every non-null profile except sex 0 leaves the guide
         // marked finished; the sex 0 branch overwrites it through its own editor.
         AppPreferences.putBoolean(AppPreferences.getInstance().preferences, "is_finish_guide", true);
         if (sex == 0) {
            SharedPreferences.Editor editor = AppPreferences.getInstance().preferences.edit();
            editor.putBoolean("is_finish_guide", false);
            editor.apply();
            if ("1".equals(fillInvitationCode)) {
               GuideActivity.forward(activity, true);
            } else {
               GuideActivity.forward(activity);
            }
         } else {
            if (2 == sex && "1".equals(containAuthInfo)) {
               // The key is the uid followed by "isClick"; for example, uid 42 reads "42isClick".
               String clickState = AppPreferences.getInstance().getString(CommonAppConfig.getInstance().getUid() + "isClick");
               // Only auth status "1" together with the "clickAuthButton" marker skips the status
               // screen; any other combination opens it with the raw status string.
               if (!"1".equals(authStatus) || !"clickAuthButton".equals(clickState)) {
                  Intent intent = new Intent(activity, HostAuthStatusActivity.class);
                  intent.putExtra("status", authStatus);
                  activity.mContext.startActivity(intent);
               } else {
                  MainActivity.forward(activity.mContext, activity.launchExtra);
               }
            } else {
               // Reached for sex 2 without auth info "1" and for any other value; only sex 1
               // continues, and the rest return before finish() is called.
               if (1 != sex) {
                  return;
               }
               MainActivity.forward(activity.mContext, activity.launchExtra);
            }
            activity.finish();
         }
      }
   }
}
