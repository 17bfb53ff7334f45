package app.callback;

import android.widget.TextView;

import com.galnovo.main.activity.AuthActivity;

public class AuthTextCallback2 extends m1.a_2.a_3 {
    public final AuthActivity activity;

    public AuthTextCallback2(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int type, String text) {
        TextView constellationView = activity.constellationView;
        if (constellationView != null) {
            // text must contain "("; only the part before it is shown, e.g. "Abc (d)" becomes "Abc
            // ".
            constellationView.setText(text.substring(0, text.indexOf("(")));
        }
    }
}
