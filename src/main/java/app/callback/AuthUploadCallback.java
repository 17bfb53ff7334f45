/*
 * Runs when the auth-page album upload finishes. The first URL becomes the thumbnail, and the rest
 * are joined into a comma-separated photos string. The flow then either uploads the voice
 * recording or submits the auth request. On failure it only closes the loading dialog.
 */
package app.callback;

import android.app.Dialog;
import android.text.TextUtils;

import com.galnovo.main.activity.AuthActivity;

import app.upload.AlbumUploadListener;
import app.upload.UploadItem;

import java.util.List;

/***
 * 授权页:上传
 */
public class AuthUploadCallback implements AlbumUploadListener {
    public final AuthActivity activity;

    public AuthUploadCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(List<UploadItem> list, boolean success) {
        if (success) {
            // At least two items are needed, a thumbnail plus one photo. With one or none it
            // returns without submitting or closing the dialog.
            if (list == null || list.size() <= 1) return;
            activity.thumb = list.get(0).url;
            StringBuilder builder = new StringBuilder();
            int size = list.size();
            int pos = 1;
            if (pos < size)
                do {
                    String url = list.get(pos).url;
                    // Empty URLs are skipped, so [a, b, "", c] gives thumb a and photos "b,c".
                    if (!TextUtils.isEmpty(url)) {
                        builder.append(url);
                        builder.append(",");
                    }
                    ++pos;
                } while (pos < size);
            activity.photos = builder.toString();
            // This drops the trailing comma the loop leaves after the last URL.
            if (this.activity.photos.length() > 1) {
                String photos = activity.photos;
                activity.photos = photos.substring(0, photos.length() - 1);
            }
            // Without a voice introduction URL, the voice list is uploaded first and
            // AuthPickResultListener carries the flow on. Otherwise the request is submitted at
            // once.
            if (TextUtils.isEmpty(activity.voiceIntroduction))
                activity.uploader.upload(activity.voiceList, false, new AuthPickResultListener(activity));
            else {
                AuthActivity.submitAuthRequest(activity);
            }
        } else {
            Dialog dialog = activity.loadingDialog;
            if (null != dialog) dialog.dismiss();
        }
    }
}
