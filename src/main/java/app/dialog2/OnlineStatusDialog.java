/*
 * Asks the user to confirm turning an online-status setting on or off: mode 1 means show and mode
 * 2 means close. The two-argument constructor stores the mode and the listener. onActivityCreated
 * binds the views, fills in the title and body text for the mode, and wires both buttons. Confirm
 * calls onShowOnline or onCloseOnline according to the mode and then dismisses. Cancel is handed a
 * MultiClickListener built around this dialog. The window spans the full width, is centered, and
 * has a fixed height from DensityUtil.dp(230).
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.DensityUtil;
import app.NoDoubleClickListener;
import app.WordUtil;
import app.callback.MultiClickListener;
import app.dialog.BaseDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.StyleRes;

public class OnlineStatusDialog extends BaseDialog {

    /**
     * Zero matches neither branch below, so in this mode no text is set and confirm only
     * dismisses.
     */
    public static final int MODE_NONE = 0;


    public int mode;
    public OnlineStatusListener listener;

    public Button cancelButton;
    public Button confirmButton;
    public TextView titleView;
    public TextView contentView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A re-created copy does not know what to change, so it closes.
        if (listener == null) {
            dismiss();
            return;
        }

        cancelButton = (Button) findViewById(IdRes.bt_me_cancel);
        confirmButton = (Button) findViewById(IdRes.bt_me_confirm);
        titleView = (TextView) findViewById(IdRes.tv_me_title);
        contentView = (TextView) findViewById(IdRes.tv_me_content);

        //设置文本
        if (OnlineStatusDialog.this.mode == 1){
            titleView.setText(WordUtil.getText(StringRes.show_online_title));
            contentView.setText(WordUtil.getText(StringRes.show_online_content));
        } else if (OnlineStatusDialog.this.mode == 2){
            titleView.setText(WordUtil.getText(StringRes.close_online_title));
            contentView.setText(WordUtil.getText(StringRes.close_online_content));
        }

        // Cancel handling lives in MultiClickListener, which is given this dialog rather than a
        // lambda.
        cancelButton.setOnClickListener(new MultiClickListener(OnlineStatusDialog.this));
        confirmButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is a public field that can be cleared after setup, so it is checked
                // again on each click; when it is null the click does nothing and the dialog stays
                // open.
                if (OnlineStatusDialog.this.listener == null) {
                    return;
                }
                if (OnlineStatusDialog.this.mode == 1){
                    OnlineStatusDialog.this.listener.onShowOnline();
                } else if (OnlineStatusDialog.this.mode == 2){
                    OnlineStatusDialog.this.listener.onCloseOnline();
                }
                // Reached only when a listener is set, and it closes the dialog whatever the mode
                // was.
                OnlineStatusDialog.this.dismiss();
            }
        });
    }

    public OnlineStatusDialog(int mode, OnlineStatusListener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    /** Used by the system to re-create a shown dialog, which has lost its mode and listener. */
    public OnlineStatusDialog() {
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.dialog_me_online;
    }

    @Override
    public int getDialogStyle() {
        return StyleRes.dialog;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dp(230);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Receives the confirm action; exactly one of the two methods is called per confirm, chosen by
     * mode 1 or 2.
     */
    public interface OnlineStatusListener {

        void onShowOnline();

        void onCloseOnline();

    }

}
