package com.galnovo.main.guide;

import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovo.main.R;

import app.dialog.BaseDialog;

/**
 * Shows how far an upload is, in percent; it can't be dismissed by the user.
 */
public class UploadProgressDialog extends BaseDialog {
    private int progress;

    /** Sets the progress (0 to 100), shown now or as soon as the dialog is. */
    public void updateProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        showProgress();
    }

    private void showProgress() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.upload_progress_bar);
        TextView text = (TextView) findViewById(R.id.upload_progress_text);
        if (bar != null && text != null) {
            bar.setProgress(progress);
            text.setText(getString(R.string.upload_progress_percent, progress));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        showProgress();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upload_progress;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    public boolean canCancel() {
        return false;
    }

    @Override
    public void setWindowAttributes(Window window) {
        window.setGravity(Gravity.CENTER);
    }
}
