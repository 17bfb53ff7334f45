package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** "You are VIP now": shown once a VIP purchase is confirmed; a tap closes it. */
public class VipRechargeDialog extends DialogFragment {
    /** The card (scaled in when shown). */
    public View mRoot;
    /** The light behind the badge (spins while shown). */
    public View mSpreadLight;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (getResources().getDisplayMetrics().density * 24);
        root.setPadding(pad, pad, pad, pad);
        ImageView light = new ImageView(requireContext());
        light.setImageResource(android.R.drawable.star_big_on);
        root.addView(light);
        TextView text = new TextView(requireContext());
        text.setText(app.res2.StringRes.vip_recharge_success);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        mRoot = root;
        mSpreadLight = light;
        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The card scales in and the light starts spinning once it is laid out.
        mRoot.post(new LightAnimationRunnable(this));
    }
}
