/*
 * Receives the downloaded copy of the photo chosen as cover and hands it to the activity's
 * avatarPicker as a Uri. A download error closes the loading dialog and shows a failure toast.
 */
package app.callback;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.galnovo.main.activity.PhotoDetailActivity;

import app.ToastUtil;
import app.VoiceDownloader;
import app.WordUtil;
import app.res2.StringRes;

import java.io.File;

public class CoverUploadListener implements VoiceDownloader.DownloadCallback {
    public final PhotoDetailActivity activity;

    public CoverUploadListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        Dialog dialog = this.activity.loadingDialog;
        // The dialog is hidden rather than dismissed, so PhotoCoverCallback can show the same
        // instance again.
        if (null != dialog) dialog.hide();
        if (null != this.activity.avatarPicker) {
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= 24) {
                // The picker's host must be a FragmentActivity for this cast.
                fileUri = FileProvider.getUriForFile((FragmentActivity) this.activity.avatarPicker.host, WordUtil.getString(StringRes.FILE_PROVIDER), file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            if (null != fileUri) this.activity.avatarPicker.setImageUri(fileUri);
        }
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(Throwable t) {
        Dialog dialog = this.activity.loadingDialog;
        if (null != dialog) dialog.dismiss();
        ToastUtil.showToast(StringRes.photo_set_cover_failed);
    }
}
