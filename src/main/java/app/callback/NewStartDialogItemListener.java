/*
 * Handles the photo source choice in NewStartActivity. The StringRes.camera item opens
 * photoPicker's camera, and any other item opens the album; both calls pass true.
 */
package app.callback;

import app.res2.StringRes;

import com.galnovo.common.utils.DialogUitl;
import com.galnovo.main.activity.NewStartActivity;

public class NewStartDialogItemListener implements DialogUitl.ItemClickListener {

    public final NewStartActivity activity;

    public NewStartDialogItemListener(NewStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String title, int item) {
        if (item == StringRes.camera) {
            activity.photoPicker.openCamera(true);
        } else {
            activity.photoPicker.openAlbum(true);
        }
    }
}
