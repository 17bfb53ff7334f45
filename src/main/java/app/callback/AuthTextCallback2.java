/*
 * Picker callback that writes the chosen text, cut at its first parenthesis, into the auth
 * screen's constellationView.
 */
package app.callback;

import android.widget.TextView;

import com.galnovo.main.activity.AuthActivity;

import app.picker.OptionPicker;

public class AuthTextCallback2 extends OptionPicker.AuthCallback {
    public final AuthActivity activity;

    public AuthTextCallback2(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepUpdate(int type, String text) {
        TextView constellationView = activity.constellationView;
        if (constellationView != null) {
            // Precondition: text contains "(". For example, "Leo (x)" becomes "Leo " with its
            // trailing space kept.
            constellationView.setText(text.substring(0, text.indexOf("(")));
        }
    }
}
