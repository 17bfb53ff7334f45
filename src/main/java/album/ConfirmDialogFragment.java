/*
 * Shows an alert dialog whose title and message come from the fragment arguments and whose one OK
 * button just dismisses it. The static factory stores both strings in the argument bundle, which
 * keeps them across fragment re-creation. onCreateDialog then reads them back under the same two
 * keys.
 */
package album;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.resources2.StringRes;

public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment {

    public static ConfirmDialogFragment newInstance(String title, String message) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", title);
        bundle.putString("extra_message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are set only by newInstance. A fragment made with the bare constructor has
        // none, and this line throws.
        String title = getArguments().getString("extra_title");
        String message = getArguments().getString("extra_message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null or empty title or message is not set, so the builder leaves that part out of the
        // dialog.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        DialogInterface.OnClickListener dismissListener = (dialog, which) -> dialog.dismiss();
        // The OK label is resolved through the builder's context, which carries the dialog theme.
        Context context = builder.getContext();
        CharSequence okText = context.getText(StringRes.button_ok);
        builder.setPositiveButton(okText, dismissListener);
        return builder.create();
    }
}
