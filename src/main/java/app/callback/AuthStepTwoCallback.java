/*
 * Handles a picker selection for the marriage field of AuthActivity. It shows the chosen label and
 * stores the option number as text.
 */
package app.callback;

import com.galnovo.main.activity.AuthActivity;

import app.picker.OptionPicker;

public class AuthStepTwoCallback extends OptionPicker.AuthCallback {
    public final AuthActivity activity;

    public AuthStepTwoCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepUpdate(int position, String s) {
        // If the view is null, nothing is stored.
        if (null != this.activity.marriageView) {
            this.activity.marriageView.setText(s);
            // The position starts at zero, so position 1 is stored as "2".
            this.activity.marriageSituation = String.valueOf(position + 1);
        }
    }
}
