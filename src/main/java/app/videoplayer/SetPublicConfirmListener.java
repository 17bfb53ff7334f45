/*
 * After the user confirms the set-public dialog, sends a Video.SetPublic request for the holder's
 * current video and, on success, marks the bean as not private.
 */
package app.videoplayer;

import android.app.Dialog;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.common.http.HttpClient;
import com.galnovo.common.utils.DialogUitl;

import app.ToastUtil;
import app.config.CommonAppConfig;

public class SetPublicConfirmListener implements DialogUitl.SimpleCallback {

    public final VideoPlayHolder holder;

    public SetPublicConfirmListener(VideoPlayHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        // The id is read now, so the request targets the video shown at confirm time.
        String videoId = holder.video.getId();
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (holder.video != null) {
                        holder.video.setIsprivate(0);
                    }
                }
                // The server message is shown as a toast for every reply, whatever the code.
                ToastUtil.show(msg);
            }
        };
        // The request is tagged "videoPublic" rather than with the holder's requestTag.
        HttpClient.getInstance().get("Video.SetPublic", "videoPublic")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("videoid", videoId)
                .execute(callback);
    }
}
