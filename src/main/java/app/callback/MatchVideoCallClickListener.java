package app.callback;

import android.Manifest;
import android.view.View;

import com.galnovo.main.activity.MatchV2SuccessActivity;

import java.util.List;

/**
 * The video-call button of the match success screen: asks for camera and microphone, then
 * PermissionCallback checks VIP and starts the call (or explains what is missing).
 */
public class MatchVideoCallClickListener implements View.OnClickListener {
    public final MatchV2SuccessActivity activity;

    public MatchVideoCallClickListener(MatchV2SuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final PermissionCallback callback = new PermissionCallback(activity);
        activity.presenter.requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new permission.PermissionCallback() {
                    @Override
                    public void onResult(Object granted) {
                        callback.onResult(granted);
                    }

                    @Override
                    public void onDenied(Object granted, List denied) {
                        callback.onDenied(granted, denied);
                    }
                });
    }
}
