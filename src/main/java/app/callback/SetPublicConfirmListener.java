/*
 * When the dialog is confirmed, asks the server to make the activity's current photo public
 * through the "Photo.SetPublic" request, sending uid, token and photo id. On code 0 the local
 * photo bean is marked with isprivate 0. The server message is shown as a toast for every reply.
 */
package app.callback;

import android.app.Dialog;

import app.ToastUtil;
import app.config.CommonAppConfig;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.PhotoDetailActivity;

public class SetPublicConfirmListener implements DialogUitl.ConfirmCallback {
    public final PhotoDetailActivity activity;

    @Override
    public void onConfirm(Dialog dialog, String content) {
        // photoBean must be non-null here, or getId throws. The reply callback checks it again
        // because it runs later.
        String pictureId = activity.photoBean.getId();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (activity.photoBean != null) {
                        activity.photoBean.setIsprivate(0);
                    }
                }
                ToastUtil.show(msg);
            }
        };
        HttpClient.getInstance().get("Photo.SetPublic", "publicPhoto")
            .params("uid", CommonAppConfig.getInstance().getUid())
            .params("token", CommonAppConfig.getInstance().getToken())
            .params("photoid", pictureId)
            .execute(callback);
    }

    public SetPublicConfirmListener(PhotoDetailActivity activity) {
        this.activity = activity;
    }
}
