/*
 * Completion listener for two background tasks, told apart by kind. Kind 0 only checks the task's
 * success. Any other kind treats the result as a Firebase InstanceIdResult and passes the push
 * token to FeedApi, the welcome config and preferences. loginInstance (kind 0) and mainInstance
 * (kind 1) are shared instances that hold no per-call state.
 */
package app.callback;

import android.app.Activity;

import com.galnovo.common.CommonAppContext;
import com.galnovo.main.activity.LoginActivityV2;
import com.galnovo.main.activity.MainActivity;

import api.FeedApi;
import app.model.WelcomeConfig;
import app.mqtt.PreferenceUtils;
import app.mqtt.StringUtils;
import app.mqtt.WelcomeTextUtils;
import app.settings.ChatSettings;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Objects;

public final class LoginResultHandler implements OnCompleteListener {
    public static final LoginResultHandler loginInstance = new LoginResultHandler(0);
    public static final LoginResultHandler mainInstance = new LoginResultHandler(1);

    /**
     * Selects the branch in onComplete. Only 0 is special; every other value takes the push-token
     * path.
     */
    public final int kind;

    @Override
    public final void onComplete(Task result) {
        switch (kind) {
            case 0:
                int defaultValue = LoginActivityV2.ZERO;
                if (result.isSuccessful()) {
                    ((Boolean) result.getResult()).booleanValue();
                }
                break;

            default:
                int pageIndex = MainActivity.messagePageIndex;
                // For a failed token task, the exception is read and nothing is stored.
                if (!result.isSuccessful()) {
                    result.getException();
                } else {
                    // The result must be an InstanceIdResult. The token goes to FeedApi even when empty,
                    // but only a non-empty token is stored in welcomeConfig and preferences.
                    InstanceIdResult pushToken = (InstanceIdResult) result.getResult();
                    String token = pushToken.getToken();
                    FeedApi.setPushToken(token);
                    Activity activity = CommonAppContext.instance.getCurrentActivity();
                    WelcomeConfig config = ChatSettings.ChatSettingsFactory.instance.welcomeConfig;
                    // Throws NullPointerException if the chat settings have no welcome config,
                    // before any field is written.
                    Objects.requireNonNull(config);
                    if (!StringUtils.isEmpty(token)) {
                        config.extra = token;
                        WelcomeTextUtils.update();
                        PreferenceUtils.putString("set_mqtt_push_token", token);
                    }
                    // Status and platform 2 are written whenever the task succeeds, even when the
                    // token was empty and not stored.
                    config.status = 2;
                    PreferenceUtils.putInt("set_mqtt_push_platform", 2);
                }
                break;
        }
    }

    public LoginResultHandler(int kind) {
        this.kind = kind;
    }
}
