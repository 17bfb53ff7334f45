/*
 * Asks the user to confirm deleting the match record kept with one other user, identified by
 * targetUid. BaseDialog is configured through the overridden hooks. onActivityCreated binds the
 * cancel and confirm buttons to DeleteClickListener with action codes 0 and 1. The callback
 * handling the delete reply reads the listener field to refresh the record screen.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.DensityUtil;
import app.dialog.BaseDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StyleRes;

public class MatchDeleteDialog extends BaseDialog {
    public Button cancelButton;
    public Button confirmButton;
    public String targetUid;
    public MatchDeleteListener listener;

    public MatchDeleteDialog(String targetUid) {
        this.targetUid = targetUid;
    }

    /** Used by the system to re-create a shown dialog, which has lost its uid and listener. */
    public MatchDeleteDialog() {
    }

    /**
     * Empty marker type; DeleteLogCallback checks it for null and casts it to the concrete
     * listener class.
     */
    public interface MatchDeleteListener {

    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialog_match_delete;
    }

    @Override
    public int getDialogStyle() {
        return StyleRes.dialog;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width, a fixed 218dp height, centered.
        params.height = DensityUtil.dp2px(218);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A re-created copy does not know whose record it was, so it closes.
        if (targetUid == null) {
            dismiss();
            return;
        }
        cancelButton = (Button) findViewById(IdRes.bt_md_cancel);
        confirmButton = (Button) findViewById(IdRes.bt_md_confirm);
        // These codes match DeleteClickListener's switch: 0 only dismisses, while 1 sends the
        // delete request for targetUid.
        cancelButton.setOnClickListener(new DeleteClickListener(this, 0));
        confirmButton.setOnClickListener(new DeleteClickListener(this, 1));
    }

}
