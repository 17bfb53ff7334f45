/*
 * Shows a cancellable dialog whose only wired action is a close icon that dismisses it. BaseDialog
 * gets the layout, style and cancel flag from the overridden getters. setWindowAttributes sizes
 * the window to a fixed width from DensityUtil.dp(310), a height that wraps the content, and a
 * centered position. The click listener is attached after super.onActivityCreated has run.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.DensityUtil;
import app.dialog.BaseDialog;
import app.res2.IdRes;
import app.res2.LayoutRes;
import app.res2.StyleRes;

public class ContactUsDialog extends BaseDialog implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return LayoutRes.dialog_contact_us;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(IdRes.iv_close).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Only the close icon has this listener, so this id check is the single path that
        // dismisses the dialog.
        if (v.getId() == IdRes.iv_close) {
            dismiss();
        }
    }
    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dp(310);
        // The width is fixed, but the height follows the inflated layout, so taller content makes
        // a taller dialog.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

}
