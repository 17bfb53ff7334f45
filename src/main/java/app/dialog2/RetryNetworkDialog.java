/*
 * Non-cancelable dialog built from the dialog_retry_network layout, centered at full width and 300
 * dp tall. It offers a refresh button and a quit button. Both buttons share
 * RetryDialogButtonListener and are told apart by action 0 for refresh and 1 for quit.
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

public class RetryNetworkDialog extends BaseDialog {

    public Button refreshButton;
    public Button quitButton;
    /**
     * Read by RetryDialogButtonListener on each click and cast to LauncherRetryCallback there.
     * While it is null, both buttons only dismiss the dialog.
     */
    public RetryNetworkListener listener;

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public int getDialogStyle() {
        return StyleRes.dialog;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialog_retry_network;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshButton = (Button) findViewById(IdRes.bt_net_refresh);
        quitButton = (Button) findViewById(IdRes.bt_net_quit);
        // These action values must match the switch in RetryDialogButtonListener, where any
        // non-zero action quits.
        refreshButton.setOnClickListener(new RetryDialogButtonListener(this, 0));
        quitButton.setOnClickListener(new RetryDialogButtonListener(this, 1));
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dpToPx(300);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public interface RetryNetworkListener {
    }
}
