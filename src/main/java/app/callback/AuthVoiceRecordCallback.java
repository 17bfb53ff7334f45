package app.callback;

import com.galnovo.main.activity.AuthActivity;

import permission.PermissionCallback;
import voice.VoiceRecordDialogFragment;

/**
 * Shows the voice record dialog of the AuthActivity when the result is true.
 */
public class AuthVoiceRecordCallback extends PermissionCallback {
    public final AuthActivity activity;

    public AuthVoiceRecordCallback(AuthActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onResult(Object param) {
        // The param must be a non-null Boolean, since unboxing null throws NullPointerException.
        // When permission is denied, nothing is shown.
        boolean granted = (Boolean) param;
        if (granted) {
            (new VoiceRecordDialogFragment()).show(activity.getSupportFragmentManager(), "VoiceRecordDialogFragment");
        }
    }
}
