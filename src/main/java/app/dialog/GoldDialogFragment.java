package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.AppRouter;
import app.res2.StringRes;

/**
 * Tells the user their coins are not enough for a chat (answer code 1008) and offers to recharge;
 * the action listener decides what "Recharge" does (by default: the coin recharge page).
 */
public class GoldDialogFragment extends DialogFragment {

    /** What the dialog's buttons do. */
    public interface ActionListener {
        default void onRecharge(GoldDialogFragment dialog) {
            AppRouter.openCoinCharge("GoldDialogFragment");
        }

        default void onCancel(GoldDialogFragment dialog) {
        }
    }

    public ActionListener actionListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(StringRes.match6_gold_dialog_title)
                .setMessage(StringRes.match6_gold_dialog_content)
                .setPositiveButton(StringRes.match6_gold_dialog_recharge, (d, which) -> {
                    if (actionListener != null) {
                        actionListener.onRecharge(this);
                    }
                })
                .setNegativeButton(StringRes.match6_dialog_cancel, (d, which) -> {
                    if (actionListener != null) {
                        actionListener.onCancel(this);
                    }
                })
                .create();
    }
}
