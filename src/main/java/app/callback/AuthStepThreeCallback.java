/*
 * Handles a picker selection for the drinking field of AuthActivity. It shows the chosen label and
 * stores the option number as text.
 */
package app.callback;

import com.galnovo.main.activity.AuthActivity;

import app.picker.OptionPicker;

public class AuthStepThreeCallback extends OptionPicker.AuthCallback {
    public final AuthActivity activity;

    public AuthStepThreeCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepUpdate(int position, String s) {
        // If the view is null, nothing is stored.
        if (null != this.activity.drinkView) {
            this.activity.drinkView.setText(s);
            // The position starts at zero, so position 0 is stored as "1".
            this.activity.drinkingSituation = String.valueOf(position + 1);
        }
    }
}
