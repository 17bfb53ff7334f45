/*
 * On dialog confirmation, deletes the wall shown in MyWallDetailActivity by calling Wall.DelWall
 * with the current user id, token and wall id. A success code finishes the detail screen, and the
 * server message is shown whatever the code.
 */
package app.callback;

import android.app.Dialog;

import app.ToastUtil;
import app.config.CommonAppConfig;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.MyWallDetailActivity;
import com.galnovo.main.bean.WallBean;

public class DeleteWallDialogListener implements DialogUitl.SimpleCallback {
    public final MyWallDetailActivity activity;

    public DeleteWallDialogListener(MyWallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        WallBean detailBean = activity.wall;
        // Without a loaded wall there is no id to send, so no request is made.
        if (detailBean == null) {
            return;
        }
        String wallId = detailBean.getId();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    activity.finish();
                }
                ToastUtil.show(msg);
            }
        };
        // The uid and token come from the shared app config at the moment of confirmation, so the
        // request uses the currently logged-in session.
        HttpClient.getInstance().get("Wall.DelWall", "deleteWall")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("wallid", wallId)
                .execute(callback);
    }
}
