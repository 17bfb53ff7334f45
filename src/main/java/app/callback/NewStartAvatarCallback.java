/*
 * Runs when the avatar upload from NewStartActivity ends. On success, the first uploaded URL
 * becomes avatarUrl. The progress dialog is then closed, and NewGuideActivity starts with
 * nickname, sex, birthday and avatar extras before NewStartActivity finishes.
 */
package app.callback;

import android.content.Intent;

import com.galnovo.main.activity.NewGuideActivity;
import com.galnovo.main.activity.NewStartActivity;

import java.util.List;

import app.upload.AlbumUploadListener;
import app.upload.UploadItem;

public class NewStartAvatarCallback implements AlbumUploadListener {

    public final NewStartActivity activity;

    public NewStartAvatarCallback(NewStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(List<UploadItem> list, boolean success) {
        // A failed or empty upload keeps the previous avatarUrl, which may be null, and the flow
        // still moves on to the guide.
        if (success && list != null && list.size() > 0) {
            activity.avatarUrl = list.get(0).url;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        Intent intent = new Intent(activity.mContext, NewGuideActivity.class);
        intent.putExtra("user_nickname", activity.nickname);
        intent.putExtra("sex", activity.gender);
        intent.putExtra("birthday", activity.birthday);
        intent.putExtra("avatar", activity.avatarUrl);
        activity.startActivity(intent);
        activity.finish();
    }
}
