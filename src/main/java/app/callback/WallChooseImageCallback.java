/*
 * Handles the submit reply on the wall image chooser. It supplies HttpCallback with a loading
 * dialog built from the activity context and makes the submit view clickable again when the
 * request ends. On code 0 it opens MyWallActivity, and the server message is shown whatever the
 * code.
 */
package app.callback;

import android.app.Dialog;
import android.content.Intent;

import app.ToastUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.MyWallActivity;
import com.galnovo.main.activity.MyWallChooseImageActivity;

public class WallChooseImageCallback extends HttpCallback {
    public final MyWallChooseImageActivity activity;

    @Override
    public Dialog createLoadingDialog() {
        return DialogUitl.loadingDialog(activity.mContext);
    }

    public WallChooseImageCallback(MyWallChooseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean showLoadingDialog() {
        return true;
    }

    @Override
    public void onFinish() {
        // Restores clickability after success and failure alike; the null check covers a submit
        // view that was never bound.
        if (activity.submitView != null) {
            activity.submitView.setClickable(true);
        }
        super.onFinish();
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        if (code == 0) {
            activity.mContext.startActivity(new Intent(activity.mContext, MyWallActivity.class));
        }
        ToastUtil.show(msg);
    }
}
