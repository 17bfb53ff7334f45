/*
 * Handles clicks on both buttons of MatchDeleteDialog, chosen by an action code. Code 0 closes the
 * dialog. Any other code sends a delete-record request carrying the current user's uid and token
 * plus the dialog's target uid, and passes the reply to DeleteLogCallback.
 */
package app.dialog2;

import android.view.View;

import com.galnovo.common.http.HttpClient;

import app.config.CommonAppConfig;

public final class DeleteClickListener implements View.OnClickListener {
    public final int action;
    public final MatchDeleteDialog dialog;

    public DeleteClickListener(MatchDeleteDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                dialog.dismiss();
                return;
            default:
                MatchDeleteDialog dialog = this.dialog;
                // The uid is read from the dialog at click time, so the one it was built with is
                // sent.
                String targetUid = dialog.targetUid;
                DeleteLogCallback callback = new DeleteLogCallback(dialog);
                HttpClient.getInstance().getNoArrayData("Match.DeleteLog", "matchDeleteRecordV2").params("uid", CommonAppConfig.getInstance().getUid()).params("token", CommonAppConfig.getInstance().getToken()).params("touid", targetUid).execute(callback);
                return;
        }
    }
}
