/*
 * Handles a picker selection for the smoking field of AuthActivity. It shows the chosen label and
 * stores the option number as text.
 */
package app.callback;

import com.galnovo.main.activity.AuthActivity;

import app.picker.OptionPicker;

public class AuthStepOneCallback extends OptionPicker.AuthCallback {
    public final AuthActivity activity;

    public AuthStepOneCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepUpdate(int position, String s) {
        // If the view is null, neither the label nor the value is set.
        if (null != activity.smokeView) {
            activity.smokeView.setText(s);
            // The position starts at zero, so position 2 is stored as "3".
            activity.smokingSituation = String.valueOf(position + 1);
        }
    }
}
