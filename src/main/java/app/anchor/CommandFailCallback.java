/*
 * Result handler for a Zego custom command. Any nonzero error code makes the fragment call
 * sendTimeChargeCommand, and a zero code does nothing.
 */
package app.anchor;

import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;

public final class CommandFailCallback implements IZegoIMSendCustomCommandCallback {

    public final BasePlayAndPushFragment callFragment;

    public CommandFailCallback(BasePlayAndPushFragment fragment) {
        callFragment = fragment;
    }

    @Override
    public final void onIMSendCustomCommandResult(int errorCode) {
        if (errorCode != 0) {
            callFragment.sendTimeChargeCommand();
        }
    }
}
