// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
package im.zego.zegoexpress.constants;

/** Resolution presets; each carries the width, height, fps and bitrate (kbps) the SDK uses for it. */
public enum ZegoVideoConfigPreset {
    PRESET_180P(180, 320, 15, 300), PRESET_270P(270, 480, 15, 400), PRESET_360P(360, 640, 15, 600),
    PRESET_540P(540, 960, 15, 1200), PRESET_720P(720, 1280, 15, 1500), PRESET_1080P(1080, 1920, 15, 3000);

    public final int width;
    public final int height;
    public final int fps;
    public final int bitrate;

    ZegoVideoConfigPreset(int width, int height, int fps, int bitrate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
    }
}
