/*
 * Once the permission result arrives, it shows a loading dialog and downloads the selected photo's
 * thumbnail under the cover tag. CoverUploadListener then receives the downloaded file.
 */
package app.callback;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.PhotoDetailActivity;

import app.VoiceDownloader;
import app.config.CommonAppConfig;
import permission.PermissionCallback;

public class PhotoCoverCallback extends PermissionCallback {
    public final PhotoDetailActivity activity;

    public PhotoCoverCallback(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a Boolean; a null fails when unboxed.
        boolean granted = (boolean) result;
        if (granted && activity.photoBean != null) {
            // The dialog is created once and reused, since CoverUploadListener only hides it on
            // success.
            if (activity.loadingDialog == null) {
                activity.loadingDialog = DialogUitl.loadingDialog(activity.mContext);
            }
            activity.loadingDialog.show();
            new VoiceDownloader().download("setCoverTag",
                    CommonAppConfig.COVER_TAG,
                    "setCoverTag",
                    activity.photoBean.getThumb(),
                    new CoverUploadListener(activity));
        }
    }
}
