// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

/** Receives captured frames before encoding when custom video processing is on. */
public abstract class IZegoCustomVideoProcessHandler {
    public void onStart(ZegoPublishChannel channel) {
    }

    public void onStop(ZegoPublishChannel channel) {
    }

    public void onCapturedUnprocessedTextureData(int textureID, int width, int height,
            long referenceTimeMillisecond, ZegoPublishChannel channel) {
    }
}
