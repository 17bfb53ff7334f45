package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A list of text options at the bottom of the screen: a tap on one closes the list and hands its
 * position (from 0) and text to the listener.
 */
public class OptionPicker {

    /** Told which option was picked: its position in the list and its text. */
    public abstract static class AuthCallback {
        public abstract void onStepUpdate(int position, String option);
    }

    public final Activity activity;
    public final String[] options;
    public AuthCallback listener;
    public Dialog dialog;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options == null ? new String[0] : options;
    }

    public void setOnOptionPickListener(AuthCallback listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog build() {
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = dp(14);
        for (int i = 0; i < options.length; i++) {
            final int position = i;
            final String text = options[i];
            TextView entry = new TextView(activity);
            entry.setText(text);
            entry.setTextColor(0xFF222222);
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(pad, pad, pad, pad);
            entry.setOnClickListener(v -> {
                d.dismiss();
                if (listener != null) {
                    listener.onStepUpdate(position, text);
                }
            });
            list.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        d.setContentView(scroll);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return d;
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
