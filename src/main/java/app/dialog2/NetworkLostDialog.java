/*
 * Non-cancelable dialog built from the dialog_network_lost layout and the dialog style, centered
 * at full width and 300 dp tall. Its quit button gets a MultiClickListener created with this
 * dialog. The BaseDialog hooks supply the style, layout, cancelability and window size.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import app.DensityUtil;
import app.callback.MultiClickListener;
import app.dialog.BaseDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StyleRes;

public class NetworkLostDialog extends BaseDialog{

    /**
     * Set by callers; NetworkLostListener declares no methods.
     */
    public NetworkLostListener listener;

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
        return LayoutRes.dialog_network_lost;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Button quitButton = (Button) findViewById(IdRes.bt_lost_quit);
        quitButton.setOnClickListener(new MultiClickListener(this));
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Converts 300 dp to pixels for the current screen density.
        params.height = DensityUtil.dpToPx(300);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public interface NetworkLostListener {
    }
}
