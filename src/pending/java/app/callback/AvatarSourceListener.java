/*
 * Handles the choice made in the avatar source dialog. The item tagged with the camera string
 * resource opens the avatar picker's camera; every other tag opens its album. Both calls pass
 * true.
 */
package app.callback;

import app.res2.StringRes;
import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.EditProfileActivity;

public class AvatarSourceListener implements DialogUitl.ItemClickListener {
    public final EditProfileActivity activity;

    @Override
    public void onItemClick(String text, int tag) {
        if (tag == StringRes.camera) {
            activity.avatarPicker.openCamera(true);
        } else {
            activity.avatarPicker.openAlbum(true);
        }
    }

    public AvatarSourceListener(EditProfileActivity activity) {
        this.activity = activity;
    }
}
