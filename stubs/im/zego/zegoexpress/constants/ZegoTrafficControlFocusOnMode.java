// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
package im.zego.zegoexpress.constants;

public enum ZegoTrafficControlFocusOnMode { ZEGO_TRAFFIC_CONTROL_FOUNS_ON_LOCAL_ONLY, ZEGO_TRAFFIC_CONTROL_FOUNS_ON_REMOTE }
