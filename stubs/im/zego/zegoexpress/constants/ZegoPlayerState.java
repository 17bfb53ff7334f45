// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState { NO_PLAY, PLAY_REQUESTING, PLAYING }
