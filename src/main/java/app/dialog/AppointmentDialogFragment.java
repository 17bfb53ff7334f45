package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.res2.StringRes;

/**
 * Tells the user the host is busy in another chat (answer code 800); the action listener hears
 * which button was pressed.
 */
public class AppointmentDialogFragment extends DialogFragment {

    /** What the dialog's button does (by default it only closes the dialog). */
    public interface ActionListener {
        default void onConfirm(AppointmentDialogFragment dialog) {
        }
    }

    public ActionListener actionListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(StringRes.match6_appointment_dialog_title)
                .setMessage(StringRes.match6_appointment_dialog_content)
                .setPositiveButton(StringRes.match6_dialog_ok, (d, which) -> {
                    if (actionListener != null) {
                        actionListener.onConfirm(this);
                    }
                })
                .create();
    }
}
