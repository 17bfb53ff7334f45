/*
 * Handles the reply to the delete-record request. On code 0, if the dialog has a listener, it
 * reaches the record screen through that listener, re-checks VIP status and reloads the match
 * record list, then closes the dialog. Any other code shows the server message as a toast and
 * leaves the dialog open.
 */
package app.dialog2;

import com.galnovo.common.http.CommonHttpUtil;
import com.galnovo.common.http.NoArrayDataHttpCallback;
import com.galnovo.main.activity.MatchRecordActivity;

import app.ToastUtil;
import app.callback.MatchRecordCallback;
import app.callback.MatchRecordClickListener;
import app.callback.MatchRecordLoadCallback;

import api.FeedApi;

public class DeleteLogCallback extends NoArrayDataHttpCallback {
    public final MatchDeleteDialog dialog;

    @Override
    public void onSuccess(int code, String msg, String s) {
        if (code == 0) {
            MatchDeleteDialog.MatchDeleteListener listener = dialog.listener;
            if (listener != null) {
                MatchRecordClickListener matchcilistener = (MatchRecordClickListener) listener;
                MatchRecordActivity activity = matchcilistener.activity;
                CommonHttpUtil.checkNeedVip(3, new MatchRecordCallback(activity));
                FeedApi.getMatchRecordList(new MatchRecordLoadCallback(activity, true));
            }
            dialog.dismiss();
        } else {
            ToastUtil.show(msg);
        }
    }

    public DeleteLogCallback(MatchDeleteDialog matchDeleteDialog) {
        this.dialog = matchDeleteDialog;
    }
}
