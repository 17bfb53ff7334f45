package app.callback;

import android.content.Intent;

import com.galnovo.common.http.HttpCallback;
import com.galnovo.main.activity.AlbumDetailActivity;
import com.galnovo.main.activity.PrivateAlbumActivity;

import app.ToastUtil;

import org.jetbrains.annotations.Nullable;

public final class AlbumDeleteCallback extends HttpCallback {
    public final AlbumDetailActivity activity;

    public AlbumDeleteCallback(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, @Nullable String msg, @Nullable String[] info) {
        // On code 0, the dialog closes and the private album list opens. This activity is not
        // finished.
        if(code == 0){
            if(activity.getDeleteDialog()!=null) activity.getDeleteDialog().dismiss();

            activity.startActivity(new Intent(activity, PrivateAlbumActivity.class));
        }
        // The server message is shown whether or not the delete succeeded.
        ToastUtil.show(msg);
    }
}
