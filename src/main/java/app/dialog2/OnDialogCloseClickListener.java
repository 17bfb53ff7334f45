/*
 * Closes the held FreeCallDialog on click by dismissing it. The constructor's view argument is
 * discarded.
 */
package app.dialog2;

import android.view.View;

public final class OnDialogCloseClickListener implements View.OnClickListener {

    public OnDialogCloseClickListener(FreeCallDialog dialog, View view) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }

    public final FreeCallDialog dialog;
}
