/*
 * Click handler that toggles the anchor fragment's front-camera flag and applies the new value to
 * its Zego engine. The flag changes before the engine null check, so it flips even when no engine
 * is present.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import im.zego.zegoexpress.ZegoExpressEngine;

import org.jetbrains.annotations.Nullable;

public final class AnchorCameraSwitchListener extends NoDoubleClickListener {

    public final ChatV2AnchorPlayAndPushFragment anchorFragment;

    public AnchorCameraSwitchListener(ChatV2AnchorPlayAndPushFragment fragment) {
        anchorFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        // The chained assignment writes the toggled flag back to the fragment and keeps the same
        // value locally.
        boolean useFrontCamera = anchorFragment.mUseFrontCamera = !anchorFragment.mUseFrontCamera;
        ZegoExpressEngine engine = anchorFragment.mZegoEngine;
        if (engine != null) {
            engine.useFrontCamera(useFrontCamera);
        }
    }
}
