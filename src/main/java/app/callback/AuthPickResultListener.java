/*
 * Handles the end of an upload on the auth screen. On success, the url of the first uploaded item
 * becomes the activity's voice introduction and the auth request is submitted. On failure, only
 * the loading dialog is dismissed.
 */
package app.callback;

import android.app.Dialog;

import com.galnovo.main.activity.AuthActivity;
import app.upload.AlbumUploadListener;
import app.upload.UploadItem;

import java.util.List;

public class AuthPickResultListener implements AlbumUploadListener {
    public final AuthActivity activity;

    @Override
    public void onFinish(List<UploadItem> items, boolean result) {
        if (result) {
            // On success with a null or empty list nothing happens, and the loading dialog is left
            // as it is.
            if (items != null && items.size() > 0) {
                activity.voiceIntroduction = items.get(0).url;
                AuthActivity.submitAuthRequest(activity);
            }
        } else {
            Dialog loadingDialog = activity.loadingDialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    public AuthPickResultListener(AuthActivity activity) {
        this.activity = activity;
    }
}
