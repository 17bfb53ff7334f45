package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StyleRes;
import dialog.CommonDialogFragment;

/**
 * Asks the user to pay (open VIP, spend coins …) before going on: a title, the subtitle the
 * caller sets, and a confirm button that closes the dialog and calls confirmListener.
 */
public class PayGuideDialog extends CommonDialogFragment {

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmListener confirmListener;
    public String subtitle;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(requireActivity()).inflate(LayoutRes.dialog_pay_guide, null);
        TextView subtitleView = root.findViewById(IdRes.pay_guide_dialog_subtitle);
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
        }
        root.findViewById(IdRes.pay_guide_dialog_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        root.findViewById(IdRes.pay_guide_dialog_confirm).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        Dialog dialog = new Dialog(requireActivity(), StyleRes.dialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
