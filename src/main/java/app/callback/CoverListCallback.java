/*
 * Handles the result of uploading a new album cover image. On success it sends the first URL to
 * Wall.SetCover with uid, token and a signature, and CoverSetCallback then closes the loading
 * dialog and shows the reply. On upload failure it closes the dialog and shows the cover-failed
 * toast.
 */
package app.callback;

import android.app.Dialog;

import com.lzy.okgo.request.GetRequest;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.http.JsonBean;
import com.galnovo.main.activity.PhotoDetailActivity;

import app.NameUtil;
import app.PriceFormatter;
import app.ToastUtil;
import app.config.CommonAppConfig;
import app.res2.StringRes;
import app.upload.AlbumUploadListener;
import app.upload.UploadItem;

import java.util.List;

public class CoverListCallback implements AlbumUploadListener {
    public final PhotoDetailActivity activity;

    public CoverListCallback(PhotoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(List<UploadItem> list, boolean success) {
        if (success) {
            // A successful upload with a null or empty list sends nothing and leaves the dialog
            // open.
            if (null != list && list.size() > 0) {
                PhotoDetailActivity photoActivity = this.activity;
                String coverUrl = list.get(0).url;
                int defaultCode = PhotoDetailActivity.DEFAULT_CODE;
                CoverSetCallback callback = new CoverSetCallback(photoActivity);
                String uid = CommonAppConfig.getInstance().getUid();
                // The signed text is assembled from "thumb=", the URL, "&uid=", the uid, "&" and a
                // constant, in that order. The same thumb and uid are sent as params below, so
                // both places must change together.
                String sign = NameUtil.sign(PriceFormatter.concat("thumb=", coverUrl, "&uid=", uid, "&", "YOUR_SIGN_SALT"));
                HttpClient httpClient = HttpClient.getInstance();
                GetRequest<JsonBean> request = httpClient.get("Wall.SetCover", "setWallCover").params("uid", uid);
                request = request.params("token", CommonAppConfig.getInstance().getToken());
                request = request.params("thumb", coverUrl);
                request = request.params("sign", sign);
                request.execute(callback);
            }
        } else {
            Dialog dialog = this.activity.loadingDialog;
            if (null != dialog) dialog.dismiss();
            ToastUtil.showToast(StringRes.photo_set_cover_failed);
        }
    }
}
