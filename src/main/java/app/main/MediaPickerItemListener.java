/*
 * Handles a click in the media picker dialog of MainMePage. It compares the clicked item's value
 * with the camera and album string ids, and both branches set up the owner's AvatarPicker the same
 * way before starting it from the matching source.
 */
package app.main;

import com.galnovo.common.utils.DialogUitl;

import app.AvatarPicker;
import app.res2.StringRes;

public final class MediaPickerItemListener implements DialogUitl.ItemClickListener {
    @Override
    public final void onItemClick(String str, int i) {
        // i is compared against string resource ids, so the dialog must pass the clicked item's
        // string id rather than its position; any other value does nothing.
        if (i == StringRes.camera) {
            // A null picker skips the pick without any feedback.
            AvatarPicker ravatarMaterial = owner.getAvatarPicker();
            if (ravatarMaterial != null) {
                // Crop is on with a 1:1 aspect ratio and a 2000 by 2000 output; these fields are
                // set before startPick so the pick uses them.
                ravatarMaterial.cropEnabled = true;
                ravatarMaterial.aspectX = 1;
                ravatarMaterial.aspectY = 1;
                ravatarMaterial.outputWidth = 2000;
                ravatarMaterial.outputHeight = 2000;
                ravatarMaterial.startPick(ravatarMaterial.cameraSource, ravatarMaterial.cameraAction);
                return;
            }
            return;
        }
        // The album branch repeats the camera setup and changes only the source and action passed
        // to startPick.
        if (i == StringRes.alumb) {
            AvatarPicker ravatarMaterial2 = owner.getAvatarPicker();
            if (ravatarMaterial2 != null) {
                ravatarMaterial2.cropEnabled = true;
                ravatarMaterial2.aspectX = 1;
                ravatarMaterial2.aspectY = 1;
                ravatarMaterial2.outputWidth = 2000;
                ravatarMaterial2.outputHeight = 2000;
                ravatarMaterial2.startPick(ravatarMaterial2.albumSource, ravatarMaterial2.albumAction);
            }
        }
    }

    public final MainMePage owner;

    public MediaPickerItemListener(MainMePage owner) {
        this.owner = owner;
    }
}
