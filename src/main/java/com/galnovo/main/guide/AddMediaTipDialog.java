package com.galnovo.main.guide;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galnovo.main.R;

import app.callback.MultiClickListener;
import app.dialog.BaseDialog;

/**
 * Tells a host, before she adds her verification video the first time, what the video should
 * show; "OK" hands on to the sure listener.
 */
public class AddMediaTipDialog extends BaseDialog {
    public interface OnClickSureListener {
        void clickSure();
    }

    private OnClickSureListener sureListener;

    public void setSureListener(OnClickSureListener listener) {
        sureListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_media_tip;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart() {
        super.onStart();
        findViewById(R.id.add_media_tip_sure).setOnClickListener(new MultiClickListener(this));
    }

    /** A tap on the dialog's button: it closes, and "OK" hands on to the sure listener. */
    public static void handleClick(AddMediaTipDialog dialog, View view) {
        dialog.dismiss();
        if (view.getId() == R.id.add_media_tip_sure && dialog.sureListener != null) {
            dialog.sureListener.clickSure();
        }
    }
}
