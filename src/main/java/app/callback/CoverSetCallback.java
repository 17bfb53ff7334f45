/*
 * Handles the reply to the set-cover request. The loading dialog is closed in onFinish, and the
 * server message is toasted in onSuccess.
 */
package app.callback;

import android.app.Dialog;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.PhotoDetailActivity;

import app.ToastUtil;

public class CoverSetCallback extends HttpCallback {
    public final PhotoDetailActivity activity;

    public CoverSetCallback(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Dialog dialog = this.activity.loadingDialog;
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // The message is shown for any code, including non-zero ones.
        ToastUtil.showToast(msg);
    }

}
