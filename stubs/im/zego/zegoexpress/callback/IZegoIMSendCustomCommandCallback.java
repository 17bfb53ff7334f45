// Stand-in for the ZEGO Express SDK (im.zego:express-video), which is not served here.
package im.zego.zegoexpress.callback;

public interface IZegoIMSendCustomCommandCallback {
    /** errorCode 0: the command reached the room; anything else: it was not sent. */
    void onIMSendCustomCommandResult(int errorCode);
}
