/*
 * Bridges the gesture tip dialog back to AIGestureActivity: retake reopens the camera through the
 * activity's cameraHelper, and skip hands a new SkipAuthEvent to the activity.
 */
package app.callback;

import com.galnovo.main.activity.AIGestureActivity;
import com.galnovo.main.guide.GestureTipDialog;
import com.galnovo.main.guide.SkipAuthEvent;

import app.AvatarPicker;

public final class AIGestureDialogListener implements GestureTipDialog.OnGestureListener {
    public final AIGestureActivity activity;
    public AIGestureDialogListener(AIGestureActivity activity) {this.activity = activity;}

    @Override
    public void clickRetakePhoto() {
        // cameraHelper may be null, and then retake does nothing.
        AvatarPicker avatarPicker = activity.cameraHelper;
        if (avatarPicker != null) {
            avatarPicker.openCamera(false);
        }
    }

    @Override
    public void onSkipClick() {
        activity.onSkipAuthEvent(new SkipAuthEvent());
    }


}
