/*
 * One listener serves every login screen option and picks its action by the type given at
 * construction. Type 0 opens phone login, 1 and 2 open agreement pages in a web view, 3 starts
 * Facebook login, and any other value starts Google sign-in. The phone and social paths save the
 * chosen method under "LoginWayToApp" before starting. The social paths also show a shared loading
 * dialog.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.common.webview.WebViewActivity;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.LoginWithPhoneActivity;

import java.util.Collections;

import app.AppPreferences;
import report.EventReporter;
import stats.AnalyticsEvent;

public final class LoginOptionClickListener implements View.OnClickListener {
    /**
     * Values outside 0 to 3 all take the default Google path.
     */
    public final int type;
    public final LoginActivityV2 activity;

    public LoginOptionClickListener(LoginActivityV2 activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View p1) {
        switch (type) {
            case 0: {
                EventReporter.report(new AnalyticsEvent("01010000000", "phone", 1));
                SharedPreferences.Editor editor = AppPreferences.getInstance().preferences.edit();
                editor.putString("LoginWayToApp", "stepByPhone");
                // apply saves the preference asynchronously, so the write does not block the
                // click.
                editor.apply();
                Context mContext = activity.mContext;
                // With a null context, the choice is still saved but no screen opens.
                if (mContext != null) {
                    mContext.startActivity(new Intent(mContext, LoginWithPhoneActivity.class));
                }
                return;
            }
            case 1:
                WebViewActivity.start(activity.mContext, "https://h5.app.example/agreement/agreement1.html", false);
                return;
            case 2:
                WebViewActivity.start(activity.mContext, "https://h5.app.example/agreement/server1.html", false);
                return;
            case 3: {
                // The dialog is created on first use and kept on the activity, so repeat clicks
                // show the same instance.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = DialogUitl.loadingDialog(activity);
                }
                activity.loadingDialog.show();
                EventReporter.report(new AnalyticsEvent("01010000000", "Facebook", 1));
                SharedPreferences.Editor editor = AppPreferences.getInstance().preferences.edit();
                editor.putString("LoginWayToApp", "stepByFacebook");
                editor.apply();
                // Logging out first drops any current session before a new login asking only for
                // public_profile is started.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
                return;
            }
            default: {
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = DialogUitl.loadingDialog(activity);
                }
                activity.loadingDialog.show();
                // The client is built once, with email and profile requested, and cached on the
                // activity for later clicks.
                if (activity.googleSignInClient == null) {
                    GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
                    builder.requestEmail();
                    builder.requestProfile();
                    GoogleSignInOptions options = builder.build();
                    activity.googleSignInClient = GoogleSignIn.getClient(activity, options);
                }
                EventReporter.report(new AnalyticsEvent("01010000000", "Google", 1));
                SharedPreferences.Editor editor = AppPreferences.getInstance().preferences.edit();
                editor.putString("LoginWayToApp", "stepByGoogle");
                editor.apply();
                // Signing out first clears the previously chosen account, so the user can choose
                // again.
                activity.googleSignInClient.signOut();
                GoogleSignInClient client = activity.googleSignInClient;
                Context context = client.getApplicationContext();
                // the sign-in intent of the sign-in implementation the device has
                Intent intent = client.getSignInIntent();
                // The result returns to the activity with request code 10002; code that handles
                // the result must use the same value.
                activity.startActivityForResult(intent, 10002);
                return;
            }
        }
    }
}
