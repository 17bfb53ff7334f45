// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
package im.zego.zegoexpress.entity;

public class ZegoPlayStreamQuality {
    public double videoRecvFPS;
    public double videoDecodeFPS;
    public double videoRenderFPS;
    public double videoKBPS;
    public double audioRecvFPS;
    public double audioKBPS;
    public int rtt;
    public double packetLostRate;
    public int peerToPeerDelay;
}
