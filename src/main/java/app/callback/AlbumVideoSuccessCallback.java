/*
 * Handles a server reply on the album video screen. On code 0 it closes the delete dialog if one
 * exists and opens the private album screen. The server message is shown whatever the code.
 */
package app.callback;

import android.content.Intent;

import app.ToastUtil;
import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.AlbumVideoActivity;
import com.galnovo.main.activity.PrivateAlbumActivity;

import org.jetbrains.annotations.Nullable;

public final class AlbumVideoSuccessCallback extends HttpCallback {
    public final AlbumVideoActivity activity;

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        if (code == 0) {
            // Null-checked because the dialog may never have been created.
            if (activity.deleteDialog != null) {
                activity.deleteDialog.dismiss();
            }
            activity.startActivity(new Intent(activity, PrivateAlbumActivity.class));
        }
        ToastUtil.show(msg);
    }

    public AlbumVideoSuccessCallback(AlbumVideoActivity activity) {
        this.activity = activity;
    }
}
