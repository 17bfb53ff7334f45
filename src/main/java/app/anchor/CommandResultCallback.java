/*
 * Result handler for a Zego custom command. Any nonzero error code makes the fragment call
 * sendCallHang, and a zero code does nothing.
 */
package app.anchor;

import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;

public final class CommandResultCallback implements IZegoIMSendCustomCommandCallback {

    public final BasePlayAndPushFragment callFragment;

    public CommandResultCallback(BasePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public final void onIMSendCustomCommandResult(int errorCode) {
        if (errorCode != 0) {
            callFragment.sendCallHang();
        }
    }
}
