/*
 * Dismisses the held PBanDialog when a click reaches onNoDoubleClick; the view argument is not
 * used.
 */
package app.dialog2;

import android.view.View;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class CloseDialogClickListener extends NoDoubleClickListener {

    public CloseDialogClickListener(PBanDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoDoubleClick(@Nullable View v) {
        dialog.dismiss();
    }

    public final PBanDialog dialog;
}
