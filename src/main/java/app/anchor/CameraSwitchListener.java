/*
 * Audience-side camera switch that toggles the fragment's front-camera flag and applies it when a
 * Zego engine exists. The flag is written before the null check, so it changes even without an
 * engine.
 */
package app.anchor;

import android.view.View;

import app.NoDoubleClickListener;

import im.zego.zegoexpress.ZegoExpressEngine;

import org.jetbrains.annotations.Nullable;

public final class CameraSwitchListener extends NoDoubleClickListener {

    public final AudiencePlayAndPushFragment callFragment;

    public CameraSwitchListener(AudiencePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        boolean useFrontCamera = callFragment.mUseFrontCamera = !callFragment.mUseFrontCamera;
        ZegoExpressEngine engine = callFragment.mZegoEngine;
        if (engine != null) {
            engine.useFrontCamera(useFrontCamera);
        }
    }
}
